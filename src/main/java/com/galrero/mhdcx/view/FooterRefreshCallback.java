package com.galrero.mhdcx.view;

/**
 * The footer listener of a DownPullToRefreshView; a pull up tells it nothing.
 */
public interface FooterRefreshCallback {
}
