/*
 * Opens the AllTradePrice screen for a result, passing the current all-trade price type under
 * key_qbpctype. Request code 10003 identifies this reply when it returns.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.content.Intent;
import android.view.View;

import com.galrero.mhdcx.ui.activity.AllTradePrice;

final class OpenAllTradePriceListener implements View.OnClickListener {
    final SettingActivity activity;

    OpenAllTradePriceListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("key_qbpctype", activity.allTradePriceType);
        intent.setClass(activity, AllTradePrice.class);
        activity.startActivityForResult(intent, 10003);
    }
}
