/*
 * Passes the fault-code list from ListCallback straight to CarcheckActivity.parseFaultCodes,
 * unchanged, on whatever thread calls onList.
 */
package com.zenrovia.car.ui;

import java.util.List;

import com.zenrovia.car.bluetooth.messages.ListCallback;

class CarcheckAlarmListener implements ListCallback
{
    private final CarcheckActivity carcheckActivity;

    CarcheckAlarmListener(CarcheckActivity carcheckActivity)
    {
        this.carcheckActivity = carcheckActivity;
    }

    @Override
    public void onList(List codes)
    {
        this.carcheckActivity.parseFaultCodes(codes);
    }
}
