/*
 * Tap handler for the right quote list. It ignores taps while the list is empty or scrolling.
 * Otherwise it opens the row through the same openDetail used by the left list.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.view.View;
import android.widget.AdapterView;

import com.galrero.mhdcx.data.AccountRecord;

final class RightListItemClickListener implements AdapterView.OnItemClickListener {
    final TOfferActivity activity;

    RightListItemClickListener(TOfferActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(activity.rightRecords == null || activity.rightRecords.isEmpty() || activity.rightListView.scrolling) {

        } else {
            AccountRecord record = (AccountRecord)activity.rightRecords.get(position);
            LeftListItemClickListener.openDetail(activity, record);
        }
    }
}
