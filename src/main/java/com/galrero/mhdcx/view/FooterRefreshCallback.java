package com.galrero.mhdcx.view;

/**
 * Told when the list is pulled up past its footer and let go; owners that only listen need not act.
 */
public interface FooterRefreshCallback {
    default void onFooterRefresh() {
    }
}
