package com.galrero.mhdcx.ui.main_activity;

import android.view.View;

/**
 * Confirm button click listener for login error dialog.
 */
final class TradeLoginConfirmClickListener implements View.OnClickListener {
    private final TradeLoginHandler handler;

    /**
     * This is the confirm button of the login error dialog; onClick changes no state.
     */
    TradeLoginConfirmClickListener(TradeLoginHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
    }
}
