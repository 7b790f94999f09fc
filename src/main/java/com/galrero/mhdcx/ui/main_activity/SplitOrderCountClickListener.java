/*
 * Opens a numeric-input dialog in SettingActivity asking for the default number of lots per split
 * order.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.view.View;

import com.galrero.mhdcx.widget.AlertDialogBuilder;

final class SplitOrderCountClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SplitOrderCountClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.builder();
        builder.setTitle("提示");
        builder.setMessage("请输入默认拆单手数");
        builder.showEditText();
        builder.setNumericInput();
        builder.applyInputStyle();
        // The builder is handed to the confirm listener so it can read the typed text once the
        // user confirms; cancel goes to SplitOrderCountCancelListener.
        builder.setPositiveButton("确认", new SplitOrderCountConfirmListener(this, builder));
        builder.setNegativeButton("取消", new SplitOrderCountCancelListener(this));
        builder.show();
    }
}
