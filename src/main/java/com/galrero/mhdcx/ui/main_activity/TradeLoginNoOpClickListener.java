package com.galrero.mhdcx.ui.main_activity;

import android.view.View;

/**
 * No-op click listener for the trade login activity.
 */
final class TradeLoginNoOpClickListener implements View.OnClickListener {
    private final TradeLoginActivity activity;

    /**
     * It keeps the login activity; onClick changes nothing.
     */
    TradeLoginNoOpClickListener(TradeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    }
}
