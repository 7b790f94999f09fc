/*
 * Ignores every click because onClick has an empty body. The listener only keeps the registration
 * activity given to its constructor.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.view.View;

/**
 * Fourth no-op click listener for account registration.
 */
final class AccountRegisterFourthNoOpClickListener implements View.OnClickListener {
    private final AccountRegisterActivity activity;

    AccountRegisterFourthNoOpClickListener(AccountRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    }
}
