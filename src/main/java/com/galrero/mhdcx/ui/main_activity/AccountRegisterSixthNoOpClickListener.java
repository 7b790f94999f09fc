/*
 * Ignores every click because onClick has an empty body. The listener only keeps the registration
 * activity handed to it.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.view.View;

/**
 * Sixth no-op click listener for account registration.
 */
final class AccountRegisterSixthNoOpClickListener implements View.OnClickListener {
    private final AccountRegisterActivity activity;

    AccountRegisterSixthNoOpClickListener(AccountRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    }
}
