/*
 * Click listener that calls reloadAll on its OrderPanel whenever the view is clicked.
 */
package com.galrero.mhdcx.trade;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final OrderPanel owner;

    RefreshClickListener(OrderPanel panel) {
        owner = panel;
    }

    @Override
    public void onClick(View v) {
        owner.reloadAll();
    }
}
