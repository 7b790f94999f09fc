/*
 * Click listener that keeps the OrderPanel it was created for; its onClick body is empty, so
 * clicks change nothing.
 */
package com.galrero.mhdcx.trade;

import android.view.View;

final class BlankClickListener implements View.OnClickListener {
    final OrderPanel owner;

    BlankClickListener(OrderPanel panel) {
        owner = panel;
    }

    @Override
    public void onClick(View v) {
    }
}
