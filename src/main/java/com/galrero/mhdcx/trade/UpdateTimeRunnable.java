/*
 * Posted by HeaderRefreshListener. It writes the current time in the default locale's format as
 * the update label, then tells the refresh view that its refresh is complete.
 */
package com.galrero.mhdcx.trade;

import java.util.Date;

final class UpdateTimeRunnable implements Runnable {
    final HeaderRefreshListener owner;

    UpdateTimeRunnable(HeaderRefreshListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        owner.owner.refreshView.setUpdateTime("更新时间:" + (new Date()).toLocaleString());
        owner.owner.refreshView.onRefreshComplete();
    }
}
