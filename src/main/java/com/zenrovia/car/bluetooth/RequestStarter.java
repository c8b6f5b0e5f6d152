/*
 * When the parser reports a stop, starts the service's repeating request loop on a new thread.
 */
package com.zenrovia.car.bluetooth;

import com.zenrovia.car.bluetooth.messages.StopCallback;

//收到回调后，若请求线程还未启动，则开启一个线程请求数据
class RequestStarter implements StopCallback {

    final BluetoothRaltalorService service;

    RequestStarter(BluetoothRaltalorService service) {
        this.service = service;
    }

    @Override
    public void onStop() {
        // A non-null requestThread means a loop was already started, so a repeated callback never
        // starts a second one.
        if (service.requestThread == null) {
            service.requestThread = new Thread(new RequestTask(service));//独立线程请求数据
            service.requestThread.start();
        }
    }
}
