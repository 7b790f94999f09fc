/*
 * Cancel-button handler for the split-order dialog; its click does nothing, and the stored outer
 * reference is never read.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.view.View;

final class SplitOrderCountCancelListener implements View.OnClickListener {
    final SplitOrderCountClickListener outer;

    SplitOrderCountCancelListener(SplitOrderCountClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View view) {
    }
}
