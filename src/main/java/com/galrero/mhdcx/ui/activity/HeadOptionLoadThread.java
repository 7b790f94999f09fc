/*
 * Loads the option list data off the main thread, then posts message 1 so the handler updates
 * labels and the adapter.
 */
package com.galrero.mhdcx.ui.activity;

final class HeadOptionLoadThread extends Thread {
    final HeadOptionListActivity headOptionListActivity;

    HeadOptionLoadThread(HeadOptionListActivity activity) {
        super();
        headOptionListActivity = activity;
    }

    @Override
    public final void run() {
        headOptionListActivity.loadData();
        headOptionListActivity.handler.sendEmptyMessage(1);
    }
}
