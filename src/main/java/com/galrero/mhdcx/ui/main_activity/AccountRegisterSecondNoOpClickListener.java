/*
 * Ignores every click because onClick is empty. The listener only stores the registration activity
 * that its constructor receives.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.view.View;

/**
 * Second no-op click listener for account registration.
 */
final class AccountRegisterSecondNoOpClickListener implements View.OnClickListener {
    private final AccountRegisterActivity activity;

    AccountRegisterSecondNoOpClickListener(AccountRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    }
}
