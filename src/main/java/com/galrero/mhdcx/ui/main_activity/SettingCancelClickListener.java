package com.galrero.mhdcx.ui.main_activity;

import android.view.View;

/**
 * Cancel button click listener for the setting switch dialog.
 * Unchecks the switch again.
 */
final class SettingCancelClickListener implements View.OnClickListener {
    private final SettingCheckedChangeListener listener;

    SettingCancelClickListener(SettingCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * This reverts the switch. skipOrderConfirm stays false because only confirm sets it.
     */
    @Override
    public final void onClick(View v) {
        listener.activity.skipConfirmSwitch.setChecked(false);
    }
}
