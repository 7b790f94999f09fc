package com.galrero.mhdcx.ui.main_activity;

import android.view.View;

import com.galrero.mhdcx.prefs.TradePrefs;

/**
 * Confirm button click listener for the setting switch dialog.
 * Turns the setting on.
 */
final class SettingConfirmClickListener implements View.OnClickListener {
    private final SettingCheckedChangeListener listener;

    SettingConfirmClickListener(SettingCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * This is the only path that turns skipping on. The flag and the stored preference are set
     * together so they stay in step.
     */
    @Override
    public final void onClick(View v) {
        listener.activity.skipOrderConfirm = true;
        TradePrefs.getInstance().setTradeOrderConfirm(true);
    }
}
