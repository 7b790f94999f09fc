package com.galrero.mhdcx.view;

/**
 * Told when the list is pulled down past its header and let go.
 */
public interface HeaderRefreshCallback {
    void onHeaderRefresh();
}
