/*
 * Reloads today's trips in the history screen whenever the observed content changes; the handler
 * passed to the constructor decides which thread onChange runs on.
 */
package com.zenrovia.car.ui.history;

import android.database.ContentObserver;
import android.os.Handler;

import com.zenrovia.car.util.LogUtil;

class HistoryDataObserver extends ContentObserver {
	final HistoryActivity activity;

   HistoryDataObserver(HistoryActivity activity, Handler mhandler) {
       super(mhandler);
       this.activity = activity;
   }

   @Override
   public void onChange(boolean selfChange) {
       super.onChange(selfChange);
       LogUtil.logWarn("HistoryActivity","-------ContentObserver onChange------------");
       activity.reloadToday();
   }
}
