/*
 * Ignores every click because onClick is empty. The listener only holds the registration activity
 * passed to its constructor.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.view.View;

/**
 * First no-op click listener for account registration.
 */
final class AccountRegisterFirstNoOpClickListener implements View.OnClickListener {
    private final AccountRegisterActivity activity;

    AccountRegisterFirstNoOpClickListener(AccountRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    }
}
