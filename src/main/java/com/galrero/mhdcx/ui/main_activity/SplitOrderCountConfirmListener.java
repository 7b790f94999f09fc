/*
 * Confirm handler of the split-order dialog. It parses the typed text and writes a non-negative
 * value straight into the TradePrefs SharedPreferences under trade_order_mrcd_num. It then shows
 * the value in SettingActivity, or shows a toast.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.galrero.mhdcx.prefs.TradePrefs;
import com.galrero.mhdcx.tools.NumberUtil;
import com.galrero.mhdcx.widget.AlertDialogBuilder;

final class SplitOrderCountConfirmListener implements View.OnClickListener {
    final SplitOrderCountClickListener outer;
    final AlertDialogBuilder dialog;

    SplitOrderCountConfirmListener(SplitOrderCountClickListener outer, AlertDialogBuilder dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int count = NumberUtil.toInt(this.dialog.getInputText());
        // Unlike the default-quantity dialog, 0 is accepted here; only negatives are refused.
        if (count >= 0) {
            TradePrefs prefs = TradePrefs.getInstance();
            SharedPreferences sp = prefs.getPreferences();
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("trade_order_mrcd_num", count);
            // commit writes synchronously on this thread; its boolean result is not checked.
            editor.commit();
            outer.activity.splitOrderCountView.setText("" + count);
        } else {
            Toast.makeText(outer.activity, "请输入不小于0的数字", Toast.LENGTH_LONG).show();
        }
    }
}
