/*
 * Listener for the negative button of the close-position confirmation; it keeps its
 * ClosePositionAction and its onClick body is empty.
 */
package com.galrero.mhdcx.trade;

import android.view.View;

final class CancelCloseListener implements View.OnClickListener {
    final ClosePositionAction parent;

    CancelCloseListener(ClosePositionAction action) {
        parent = action;
    }

    @Override
    public void onClick(View v) {
    }
}
