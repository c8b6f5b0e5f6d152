/*
 * Forwards every message, whatever its what, to SplashActivity.tick. It holds the activity only
 * through a weak reference, so pending messages do not keep it alive.
 */
package com.zenrovia.car.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SplashHandler extends Handler
{
    WeakReference activityRef;

    SplashHandler(SplashActivity activity)
    {
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg)
    {
        ((SplashActivity) this.activityRef.get()).tick();
    }
}
