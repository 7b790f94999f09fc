/*
 * Ignores every click because onClick has an empty body. It only keeps the OptionPanel it was
 * given.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.view.View;

/**
 * No-op click listener for OptionPanel instances.
 */
final class OwnerNoOpClickListener implements View.OnClickListener {
    private final OptionPanel owner;

    OwnerNoOpClickListener(OptionPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
    }
}
