/*
 * Click listener built with an OrderPanel, which it keeps in owner; its onClick has an empty body,
 * so a click has no effect.
 */
package com.galrero.mhdcx.trade;

import android.view.View;

final class AccountClickListener implements View.OnClickListener {
    final OrderPanel owner;

    AccountClickListener(OrderPanel panel) {
        owner = panel;
    }

    @Override
    public void onClick(View v) {
    }
}
