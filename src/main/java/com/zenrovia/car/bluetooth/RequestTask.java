/*
 * Polls the car on its own thread, sending request frames through CarDataParser at a pace set by
 * the service's static requestMode, until the thread is interrupted.
 */
package com.zenrovia.car.bluetooth;

import com.zenrovia.car.bluetooth.messages.CarDataParser;
import com.zenrovia.car.util.LogUtil;

//循环向汽车请求数据的独立线程
class RequestTask implements Runnable {
    final BluetoothRaltalorService service;

    RequestTask(BluetoothRaltalorService service) {
        this.service = service;
    }

    @Override
    public void run() {
        LogUtil.logDebug("BluetoothRaltalorService", "+++++++++++RequestThread start running");
        while (!Thread.currentThread().isInterrupted()) {
            try {
                // The mode is read anew each cycle, so a change takes effect on the next pass. Any
                // other value (2, paused) sends nothing and checks again after a pause.
                switch (BluetoothRaltalorService.requestMode) {//判断请求数据的方式
                    // Fast polling: stroke data, a 200 ms wait, the other parameters, then 300 ms,
                    // so one cycle takes about half a second.
                    case 0:
                        CarDataParser.requestStrokeData();
                        Thread.sleep(200);
                        CarDataParser.requestLotsParameters();//向汽车请求其他的数据
                        Thread.sleep(300);
                        break;
                    // Slow polling: an empty frame, 2 s, stroke data, 500 ms, parameters, then 1
                    // s, about 3.5 s per cycle.
                    case 1:
                        CarDataParser.sendEmptyData();
                        Thread.sleep(2000);
                        CarDataParser.requestStrokeData();
                        Thread.sleep(500);
                        CarDataParser.requestLotsParameters();
                        Thread.sleep(1000);
                        break;
                    default:
                        Thread.sleep(200);
                        break;
                }
            } catch (InterruptedException e) {
                LogUtil.logException(e);
                // sleep clears the interrupt flag when it throws. Setting the flag again lets the
                // while check end the loop.
                Thread.currentThread().interrupt();
            }
        }
    }
}
