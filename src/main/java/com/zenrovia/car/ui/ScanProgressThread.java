/*
 * A background thread that drives the check's progress display and triggers the stroke request
 * partway through. It ends by posting what=2 so the handler can finish the scan.
 */
package com.zenrovia.car.ui;

import android.os.Message;

import com.zenrovia.car.bluetooth.BluetoothRaltalorService;
import com.zenrovia.car.bluetooth.messages.CarDataParser;

class ScanProgressThread extends Thread
{
    private final CarcheckActivity carcheckActivity;

    ScanProgressThread(CarcheckActivity carcheckActivity)
    {
        this.carcheckActivity = carcheckActivity;
    }

    @Override
    public void run()
    {
        // Pauses the live-data polling for the check; the request goes out at 30%.
        BluetoothRaltalorService.setDataMode(2);
        // Each of the 100 steps waits 120 ms, plus one wait before the first step, so a scan takes
        // about 101 × 120 ms ≈ 12.1 s.
        long time = 120;
        try
        {
            Thread.sleep(time);
        }
        catch (InterruptedException e1)
        {
            // An interrupt is only printed and the progress carries on.
            e1.printStackTrace();
        }
        for (int i = 1; i <= 100; i++)
        {
            Message msg = Message.obtain();
            msg.what = 1;// message what=1
            this.carcheckActivity.handler.sendMessage(msg);
            this.carcheckActivity.scanCount = i;
            try
            {
                Thread.sleep(time);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }

            if (i == 30)
            {
                // Requested once, after the 31st wait, about 31 × 120 ms ≈ 3.7 s into the scan.
                CarDataParser.requestStrokeFrame();
            }
        }
        // what=2 resets the button and the scan line, then opens the result page.
        Message msg = Message.obtain();
        msg.what = 2;
        this.carcheckActivity.handler.sendMessage(msg);// 扫描完成
    }
}
