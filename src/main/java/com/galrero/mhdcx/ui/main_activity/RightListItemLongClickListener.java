/*
 * Long-press handler for the right quote list. It copies the row's code, name, market and
 * extraInfo into the activity's shared selectedContract. It then shows the favorites popup for
 * that position with the right-list flag.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.view.View;
import android.widget.AdapterView;

import com.galrero.mhdcx.data.AccountRecord;

final class RightListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final TOfferActivity activity;

    RightListItemLongClickListener(TOfferActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean result = false;
        // When empty or scrolling, false is returned so the press is not consumed; otherwise true
        // consumes it.
        if(activity.rightRecords == null || activity.rightRecords.isEmpty() || activity.rightListView.scrolling) {

        } else {
            activity.selectedContract.code = ((AccountRecord)activity.rightRecords.get(position)).contract.code;
            activity.selectedContract.name = ((AccountRecord)activity.rightRecords.get(position)).name;
            activity.selectedContract.market = ((AccountRecord)activity.rightRecords.get(position)).contract.market;
            activity.selectedContract.extraInfo = ((AccountRecord)activity.rightRecords.get(position)).extraInfo;
            // false marks the right list for the popup.
            TOfferActivity.showFavoritePopup(activity, view, false, position);
            result = true;
        }
        return result;
    }
}
