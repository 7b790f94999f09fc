/*
 * Starts the activity's refresh task when run. It reads activity.refreshTask at that moment, not
 * when the runnable is built.
 */
package com.galrero.mhdcx.ui.main_activity;

/**
 * Runnable that starts the refresh task.
 */
final class MyStockRefreshStartRunnable implements Runnable {
    private final MyStockActivity activity;

    MyStockRefreshStartRunnable(MyStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refreshTask.startRefresh();
    }
}
