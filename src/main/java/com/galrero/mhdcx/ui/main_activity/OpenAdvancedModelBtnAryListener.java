/*
 * Opens the AdvancedModelBtnAry screen for a result, passing the current trade button mode under
 * key_jybtnmode. Request code 10007 identifies this reply when the result comes back.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.content.Intent;
import android.view.View;

import com.galrero.mhdcx.ui.activity.AdvancedModelBtnAry;

final class OpenAdvancedModelBtnAryListener implements View.OnClickListener {
    final SettingActivity activity;

    OpenAdvancedModelBtnAryListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("key_jybtnmode", activity.tradeButtonMode);
        intent.setClass(activity, AdvancedModelBtnAry.class);
        activity.startActivityForResult(intent, 10007);
    }
}
