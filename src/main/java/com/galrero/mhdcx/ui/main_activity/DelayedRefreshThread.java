/*
 * Waits 20 ms off the UI thread, then posts message 1 to the activity's handler, which restores
 * both scroll positions.
 */
package com.galrero.mhdcx.ui.main_activity;

final class DelayedRefreshThread extends Thread {
    final TOfferActivity activity;

    DelayedRefreshThread(TOfferActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            sleep(20L);
        } catch(InterruptedException e) {
            // On interrupt the trace is printed and the message is still sent.
            e.printStackTrace();
        }
        activity.handler.sendEmptyMessage(1);
    }
}
