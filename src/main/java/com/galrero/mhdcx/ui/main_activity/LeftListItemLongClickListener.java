/*
 * Long-press handler for the left quote list. It copies the row's code, name, market and extraInfo
 * into the activity's shared selectedContract. It then shows the favorites popup for that position
 * with the left-list flag.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.view.View;
import android.widget.AdapterView;

import com.galrero.mhdcx.data.AccountRecord;

final class LeftListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final TOfferActivity activity;

    LeftListItemLongClickListener(TOfferActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean result = false;
        // When empty or scrolling, false is returned so the press is not consumed; otherwise true
        // consumes it.
        if(activity.leftRecords == null || activity.leftRecords.isEmpty() || activity.leftListView.scrolling) {

        } else {
            activity.selectedContract.code = ((AccountRecord)activity.leftRecords.get(position)).contract.code;
            activity.selectedContract.name = ((AccountRecord)activity.leftRecords.get(position)).name;
            activity.selectedContract.market = ((AccountRecord)activity.leftRecords.get(position)).contract.market;
            activity.selectedContract.extraInfo = ((AccountRecord)activity.leftRecords.get(position)).extraInfo;
            // true marks the left list for the popup.
            TOfferActivity.showFavoritePopup(activity, view, true, position);
            result = true;
        }
        return result;
    }
}
