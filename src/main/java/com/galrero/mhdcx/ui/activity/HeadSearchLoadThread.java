/*
 * Loads the search list data off the main thread, then posts message 1 so the handler updates the
 * labels and the adapter.
 */
package com.galrero.mhdcx.ui.activity;

final class HeadSearchLoadThread extends Thread {
    final HeadSearchOptionListActivity headSearchActivity;

    HeadSearchLoadThread(HeadSearchOptionListActivity activity) {
        super();
        headSearchActivity = activity;
    }

    @Override
    public final void run() {
        headSearchActivity.loadData();
        headSearchActivity.handler.sendEmptyMessage(1);
    }
}
