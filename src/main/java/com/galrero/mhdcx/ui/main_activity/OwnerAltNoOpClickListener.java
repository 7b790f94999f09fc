/*
 * Ignores every click because onClick is empty. The listener only stores the OptionPanel passed to
 * its constructor.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.view.View;

/**
 * Second no-op click listener for OptionPanel instances.
 */
final class OwnerAltNoOpClickListener implements View.OnClickListener {
    private final OptionPanel owner;

    OwnerAltNoOpClickListener(OptionPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
    }
}
