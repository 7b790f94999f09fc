/*
 * Click listener that makes the OrderPanel it was built with run its reloadAll.
 */
package com.galrero.mhdcx.trade;

import android.view.View;

final class QueryClickListener implements View.OnClickListener {
    final OrderPanel owner;

    QueryClickListener(OrderPanel panel) {
        owner = panel;
    }

    @Override
    public void onClick(View v) {
        owner.reloadAll();
    }
}
