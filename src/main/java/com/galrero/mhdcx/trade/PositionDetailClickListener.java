/*
 * Click listener that holds its OrderPanel; its onClick has an empty body, so a click leaves
 * everything unchanged.
 */
package com.galrero.mhdcx.trade;

import android.view.View;

final class PositionDetailClickListener implements View.OnClickListener {
    final OrderPanel owner;

    PositionDetailClickListener(OrderPanel panel) {
        owner = panel;
    }

    @Override
    public void onClick(View v) {
    }
}
