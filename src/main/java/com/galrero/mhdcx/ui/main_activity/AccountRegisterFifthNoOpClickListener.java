/*
 * Ignores every click because onClick has an empty body. The listener only keeps the registration
 * activity handed to its constructor.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.view.View;

/**
 * Fifth no-op click listener for account registration.
 */
final class AccountRegisterFifthNoOpClickListener implements View.OnClickListener {
    private final AccountRegisterActivity activity;

    AccountRegisterFifthNoOpClickListener(AccountRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    }
}
