/*
 * Applies a tapped list row to TradeBeiDuiSuoDingActivity by writing its position to selectedIndex
 * and then calling updateSelection.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.view.View;
import android.widget.AdapterView;

final class TradeBeiDuiItemClickListener implements AdapterView.OnItemClickListener {
    final TradeBeiDuiSuoDingActivity activity;

    TradeBeiDuiItemClickListener(TradeBeiDuiSuoDingActivity tradeBeiDuiSuoDingActivity) {
        this.activity = tradeBeiDuiSuoDingActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selection changes only in mode 0 with pages loaded. Rows at or beyond pages.totalCount are
        // ignored.
        if (this.activity.mode == 0 && this.activity.pages != null && position < this.activity.pages.totalCount) {
            // Example: with pages.totalCount 5, position 4 becomes the selection, while position 5
            // leaves the current one in place.
            this.activity.selectedIndex = position;
            this.activity.updateSelection();
        }
    }
}
