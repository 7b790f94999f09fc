/*
 * On a long press, copies the pressed row's code, name and market into the activity's shared
 * selectedStock, storing its groupId in the type field. It then opens the stock popup anchored at
 * the pressed view.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Long click listener for stock items in MyStockActivity.
 * Stores the pressed item and shows its popup.
 */
final class MyStockItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final MyStockActivity activity;

    MyStockItemLongClickListener(MyStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view,
                                          int position, long id) {
        // A null or empty stockList returns false, which leaves the long press unhandled.
        // Otherwise position indexes stockList as it stands, and true marks the press as handled.
        if (activity.stockList != null && !activity.stockList.isEmpty()) {
            activity.selectedStock.code = activity.stockList.get(position).code;
            activity.selectedStock.name = activity.stockList.get(position).name;
            activity.selectedStock.market = activity.stockList.get(position).market;
            activity.selectedStock.type = activity.stockList.get(position).groupId;
            activity.showStockPopup(view);
            return true;
        }
        return false;
    }
}
