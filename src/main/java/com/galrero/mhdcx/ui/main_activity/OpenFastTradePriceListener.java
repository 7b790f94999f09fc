/*
 * Opens the FastTradePrice screen for a result, passing the current fast trade price type under
 * key_kjfstype. Request code 10004 identifies this reply when it returns.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.content.Intent;
import android.view.View;

import com.galrero.mhdcx.ui.activity.FastTradePrice;

final class OpenFastTradePriceListener implements View.OnClickListener {
    final SettingActivity activity;

    OpenFastTradePriceListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("key_kjfstype", activity.fastTradePriceType);
        intent.setClass(activity, FastTradePrice.class);
        activity.startActivityForResult(intent, 10004);
    }
}
