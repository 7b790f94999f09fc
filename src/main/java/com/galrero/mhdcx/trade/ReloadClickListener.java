/*
 * Tab click listener. It disables the panel, switches to the tab named at construction with true,
 * loads that tab's data and then updates the state, in that order.
 */
package com.galrero.mhdcx.trade;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final OrderPanel owner;
    final String tabName;

    ReloadClickListener(OrderPanel panel, String tab) {
        owner = panel;
        tabName = tab;
    }

    @Override
    public void onClick(View v) {
        owner.setEnabledState(false);
        owner.switchTab(tabName, true);
        owner.loadTabData();
        owner.updateState();
    }
}
