/*
 * Shows the activity's entrust data in a ListView built in code, through an OrderCancelAdapter
 * that also gets the activity's handler. refreshEntrusts redraws after that data changed and does
 * nothing before the view exists.
 */
package com.galrero.mhdcx.trade;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galrero.mhdcx.adapter.OrderCancelAdapter;
import com.galrero.mhdcx.ui.trade_activity.TradeDetailActivity;

/**
 * Today's entrusts (tab 1); a cancellable row carries the cancel button.
 */
public final class EntrustFragment extends Fragment {
    private OrderCancelAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TradeDetailActivity activity = (TradeDetailActivity) getActivity();
        ListView list = new ListView(activity);
        // The adapter reads the activity's shared entrustData, so a refresh needs only
        // notifyDataSetChanged.
        adapter = new OrderCancelAdapter(activity, activity.entrustData, activity.handler);
        list.setAdapter(adapter);
        return list;
    }

    public void refreshEntrusts() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
