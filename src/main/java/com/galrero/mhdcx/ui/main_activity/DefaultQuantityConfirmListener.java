/*
 * Confirm handler of the default-quantity dialog: parses the typed text, saves a positive value
 * through TradePrefs and shows it in SettingActivity, else shows a toast.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.view.View;
import android.widget.Toast;

import com.galrero.mhdcx.prefs.TradePrefs;
import com.galrero.mhdcx.tools.NumberUtil;
import com.galrero.mhdcx.widget.AlertDialogBuilder;

final class DefaultQuantityConfirmListener implements View.OnClickListener {
    final DefaultQuantityClickListener outer;
    final AlertDialogBuilder dialog;

    DefaultQuantityConfirmListener(DefaultQuantityClickListener outer, AlertDialogBuilder dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int quantity = NumberUtil.toInt(this.dialog.getInputText());
        // Only values of 1 or more are kept; 0 and negatives leave the saved setting and label
        // unchanged and show a long toast.
        if (quantity > 0) {
            TradePrefs.getInstance().setTradeOrderIncreaseNum(quantity);
            outer.activity.defaultQuantityView.setText("" + quantity);
        } else {
            Toast.makeText(outer.activity, "请输入大于0的数字", Toast.LENGTH_LONG).show();
        }
    }
}
