/*
 * Empties the account EditText when clicked. The account number, label and server index held in
 * the activity's fields are left untouched.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.view.View;

/**
 * Click listener for clearing the account EditText field.
 */
final class TradeLoginClearAccountClickListener implements View.OnClickListener {
    private final TradeLoginActivity activity;

    TradeLoginClearAccountClickListener(TradeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.accountEdit.setText("");
    }
}
