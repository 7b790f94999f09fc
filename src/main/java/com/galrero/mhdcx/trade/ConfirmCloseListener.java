/*
 * Handles the confirm button of the close-position dialog. It sends the panel's current order
 * through detailActivity with true, and only then has the panel reload its view.
 */
package com.galrero.mhdcx.trade;

import android.view.View;

final class ConfirmCloseListener implements View.OnClickListener {
    final ClosePositionAction parent;

    ConfirmCloseListener(ClosePositionAction action) {
        parent = action;
    }

    @Override
    public void onClick(View v) {
        parent.owner.detailActivity.send(parent.owner.order, true);
        parent.owner.reloadView();
    }
}
