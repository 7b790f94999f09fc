package com.galrero.mhdcx.ui.main_activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.ui.activity.ScreenDetailActivity;

final class ListTwoItemClickListener implements AdapterView.OnItemClickListener {
    final TOfferActivity activity;

    ListTwoItemClickListener(TOfferActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while the right list is scrolling or empty, so a fling does not open a
        // detail screen.
        if(activity.rightRecords == null || activity.rightRecords.isEmpty() || activity.rightListView.scrolling) {

        } else {
            AccountRecord record = (AccountRecord)activity.rightRecords.get(position);
            Intent intent = new Intent();
            intent.setClass(activity, ScreenDetailActivity.class);
            ContractInfo linkedInfo = new ContractInfo(record.linkedContract.linkedMarket, record.linkedContract.linkedCode, record.extraInfo, record.name);
            // The static fields must be set before startActivity, because the intent carries no
            // extras.
            ScreenDetailActivity.currentContract = new ContractInfo(record.contract.market, record.contract.code, record.extraInfo, record.name);
            ScreenDetailActivity.linkedContract = linkedInfo;
            activity.startActivity(intent);
        }
    }
}
