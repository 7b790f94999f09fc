/*
 * Passes an index reported through SelectionListener to the selection of
 * TradeBeiDuiSuoDingActivity.
 */
package com.galrero.mhdcx.ui.trade_activity;

import com.galrero.mhdcx.widget.SelectionListener;

final class TradeBeiDuiPageSelectListener implements SelectionListener {
    final TradeBeiDuiSuoDingActivity activity;

    TradeBeiDuiPageSelectListener(TradeBeiDuiSuoDingActivity tradeBeiDuiSuoDingActivity) {
        this.activity = tradeBeiDuiSuoDingActivity;
    }

    @Override
    public final void onSelected(int index) {
        // With no items, selectedIndex becomes -1 without calling updateSelection. An out-of-range
        // index, such as 3 with 3 items, changes nothing.
        if (this.activity.items == null) {
            this.activity.selectedIndex = -1;
        } else if (index >= 0 && index < this.activity.items.size()) {
            this.activity.selectedIndex = index;
            this.activity.updateSelection();
        }
    }
}
