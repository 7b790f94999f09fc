/*
 * Sends a fresh what-1 Message to activity.handler each time the Timer runs it, moving the reload
 * from the Timer thread to the handler's thread.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.os.Message;

import java.util.TimerTask;

final class TradeBeiDuiTimerTask extends TimerTask {
    final TradeBeiDuiSuoDingActivity activity;

    TradeBeiDuiTimerTask(TradeBeiDuiSuoDingActivity tradeBeiDuiSuoDingActivity) {
        this.activity = tradeBeiDuiSuoDingActivity;
    }

    @Override
    public final void run() {
        // posts a refresh request (what = 1) to the activity's handler
        Message message = new Message();
        message.what = 1;
        this.activity.handler.sendMessage(message);
    }
}
