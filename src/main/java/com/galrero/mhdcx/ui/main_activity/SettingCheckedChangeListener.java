package com.galrero.mhdcx.ui.main_activity;

import android.widget.CompoundButton;

import com.galrero.mhdcx.prefs.TradePrefs;
import com.galrero.mhdcx.widget.AlertDialogBuilder;

/**
 * Listener for the switch in SettingActivity that turns off the order confirmation prompt.
 * When toggled on, shows a warning dialog. When toggled off, disables the setting.
 */
final class SettingCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * This is package-private so the dialog's confirm and cancel listeners reach the activity
     * through it.
     */
    final SettingActivity activity;

    SettingCheckedChangeListener(SettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Turning the switch on only shows a warning, and the setting changes on confirm. Turning it
     * off applies at once, both in memory and in the stored preference.
     */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
            alertDialogBuilder.builder().setTitle("警告")
                    .setMessage("打开此功能后，下单时将没有确认提示，请谨慎使用")
                    .setNotCancelable().setNotCancelOnTouchOutside()
                    .setPositiveButton("确认", new SettingConfirmClickListener(this))
                    .setNegativeButton("取消", new SettingCancelClickListener(this)).show();
        } else {
            activity.skipOrderConfirm = false;
            TradePrefs.getInstance().setTradeOrderConfirm(false);
        }
    }
}
