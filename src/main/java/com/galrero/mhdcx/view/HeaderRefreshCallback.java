package com.galrero.mhdcx.view;

/**
 * Told when the list of a DownPullToRefreshView is pulled down far enough.
 */
public interface HeaderRefreshCallback {
    void onHeaderRefresh();
}
