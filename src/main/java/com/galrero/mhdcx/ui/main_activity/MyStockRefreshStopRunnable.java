/*
 * Stops the activity's refresh task when run. It reads activity.refreshTask at that moment, not at
 * construction.
 */
package com.galrero.mhdcx.ui.main_activity;

/**
 * Runnable that stops the refresh task.
 */
final class MyStockRefreshStopRunnable implements Runnable {
    private final MyStockActivity activity;

    MyStockRefreshStopRunnable(MyStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refreshTask.stopRefresh();
    }
}
