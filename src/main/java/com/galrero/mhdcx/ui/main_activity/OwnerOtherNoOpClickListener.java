/*
 * Ignores every click because onClick is empty. The listener only stores the OptionPanel handed to
 * its constructor.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.view.View;

/**
 * Third no-op click listener for OptionPanel instances.
 */
final class OwnerOtherNoOpClickListener implements View.OnClickListener {
    private final OptionPanel owner;

    OwnerOtherNoOpClickListener(OptionPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
    }
}
