/*
 * Click listener for EditPassWordActivity whose onClick does nothing; the activity argument is not
 * stored.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.view.View;

final class EditPassWordNewFieldListener implements View.OnClickListener {
    EditPassWordNewFieldListener(EditPassWordActivity editPassWordActivity) {
    }

    @Override
    public final void onClick(View view) {
    }
}
