/*
 * Click listener holding its OrderPanel; its onClick body is empty, so clicks do nothing.
 */
package com.galrero.mhdcx.trade;

import android.view.View;

final class StatusClickListener implements View.OnClickListener {
    final OrderPanel owner;

    StatusClickListener(OrderPanel panel) {
        owner = panel;
    }

    @Override
    public void onClick(View v) {
    }
}
