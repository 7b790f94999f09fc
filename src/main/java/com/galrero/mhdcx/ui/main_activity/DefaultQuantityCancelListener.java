/*
 * Cancel-button handler for the default-quantity dialog; its click does nothing, and the stored
 * outer reference is never read.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.view.View;

final class DefaultQuantityCancelListener implements View.OnClickListener {
    final DefaultQuantityClickListener outer;

    DefaultQuantityCancelListener(DefaultQuantityClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View view) {
    }
}
