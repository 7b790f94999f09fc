/*
 * Opens the FastAutoOrderCancelTime screen for a result, passing the current fast cancel time
 * under key_kjfscdtime. Request code 10005 identifies this reply when it returns.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.content.Intent;
import android.view.View;

import com.galrero.mhdcx.ui.activity.FastAutoOrderCancelTime;

final class OpenFastAutoOrderCancelTimeListener implements View.OnClickListener {
    final SettingActivity activity;

    OpenFastAutoOrderCancelTimeListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("key_kjfscdtime", activity.fastCancelTime);
        intent.setClass(activity, FastAutoOrderCancelTime.class);
        activity.startActivityForResult(intent, 10005);
    }
}
