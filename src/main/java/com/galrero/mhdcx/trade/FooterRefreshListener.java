/*
 * Footer-refresh callback tied to a PositionFragment; it only stores the fragment and declares no
 * methods of its own.
 */
package com.galrero.mhdcx.trade;

import com.galrero.mhdcx.view.FooterRefreshCallback;

final class FooterRefreshListener implements FooterRefreshCallback {
    final PositionFragment owner;

    FooterRefreshListener(PositionFragment fragment) {
        owner = fragment;
    }

}
