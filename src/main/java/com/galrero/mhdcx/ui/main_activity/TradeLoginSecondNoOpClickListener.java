package com.galrero.mhdcx.ui.main_activity;

import android.view.View;

/**
 * Second no-op click listener for the trade login activity.
 */
final class TradeLoginSecondNoOpClickListener implements View.OnClickListener {
    private final TradeLoginActivity activity;

    /**
     * It keeps the login activity; a click leaves every field and state unchanged.
     */
    TradeLoginSecondNoOpClickListener(TradeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    }
}
