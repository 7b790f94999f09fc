/*
 * On pull-to-refresh, it asks the host callback to refresh and show progress if a callback is
 * attached. It then posts an UpdateTimeRunnable to run 20 ms later, which stamps the time and ends
 * the refresh.
 */
package com.galrero.mhdcx.trade;

import com.galrero.mhdcx.view.HeaderRefreshCallback;

final class HeaderRefreshListener implements HeaderRefreshCallback {
    final PositionFragment owner;

    HeaderRefreshListener(PositionFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onHeaderRefresh() {
        if (owner.listener != null) {
            owner.listener.refresh();
            owner.listener.showProgress();
        }
        owner.refreshView.postDelayed(new UpdateTimeRunnable(this), 20L);
    }
}
