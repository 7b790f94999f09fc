/*
 * Ignores every click because onClick is empty. The listener only holds the registration activity
 * passed to its constructor.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.view.View;

/**
 * Third no-op click listener for account registration.
 */
final class AccountRegisterThirdNoOpClickListener implements View.OnClickListener {
    private final AccountRegisterActivity activity;

    AccountRegisterThirdNoOpClickListener(AccountRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    }
}
