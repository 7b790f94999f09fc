/*
 * Opens a numeric-input dialog in SettingActivity asking for the default order increment quantity.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.view.View;

import com.galrero.mhdcx.widget.AlertDialogBuilder;

final class DefaultQuantityClickListener implements View.OnClickListener {
    final SettingActivity activity;

    DefaultQuantityClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.builder();
        builder.setTitle("提示");
        builder.setMessage("请输入默认交易加量数");
        builder.showEditText();
        builder.setNumericInput();
        builder.applyInputStyle();
        // The builder is handed to the confirm listener so it can read the typed text once the
        // user confirms; cancel goes to DefaultQuantityCancelListener.
        builder.setPositiveButton("确认", new DefaultQuantityConfirmListener(this, builder));
        builder.setNegativeButton("取消", new DefaultQuantityCancelListener(this));
        builder.show();
    }
}
