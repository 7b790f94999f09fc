/*
 * Opens the detail screen when a row of the left quote list is tapped. Taps are ignored while the
 * list has no records or is scrolling. openDetail is shared with the right list; it passes the
 * row's contract and its linked contract to ScreenDetailActivity through static fields.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.ui.activity.ScreenDetailActivity;

final class LeftListItemClickListener implements AdapterView.OnItemClickListener {
    final TOfferActivity activity;

    LeftListItemClickListener(TOfferActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // While scrolling, a tap opens nothing.
        if(activity.leftRecords == null || activity.leftRecords.isEmpty() || activity.leftListView.scrolling)
        {
            return;
        } else {
            AccountRecord record = (AccountRecord)activity.leftRecords.get(position);
            openDetail(activity, record);
            return;
        }
    }

    // Opens the detail screen of a row's option and its underlying; the screener's rows open it too.
    static void openDetail(Activity activity, AccountRecord record) {
        Intent intent = new Intent();
        intent.setClass(activity, ScreenDetailActivity.class);
        // Both contracts share the record's extraInfo and name; only market and code differ
        // between them.
        ContractInfo linkedInfo = new ContractInfo(record.linkedContract.linkedMarket, record.linkedContract.linkedCode, record.extraInfo, record.name);
        // Static fields, not intent extras, carry the contracts, so they are set before
        // startActivity and overwritten by the next open.
        ScreenDetailActivity.currentContract = new ContractInfo(record.contract.market, record.contract.code, record.extraInfo, record.name);
        ScreenDetailActivity.linkedContract = linkedInfo;
        activity.startActivity(intent);
    }
}
