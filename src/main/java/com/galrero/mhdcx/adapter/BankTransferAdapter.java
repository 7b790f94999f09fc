/*
 * Adapts one shared HoldingData cursor to a list. getItem and getView both call select(position)
 * on it first, so every row is read from the same object moved to that row. getCount comes from
 * its count field. A view is inflated from bank_rb4_item only when no recycled view is given.
 */
package com.galrero.mhdcx.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.mhdcx.quote.model.HoldingData;
import com.glzq.mhdcx.R;

/**
 * Bank transfer records over a shared HoldingData: date (159), direction (220), amount (56) and
 * status (157).
 */
public final class BankTransferAdapter extends BaseAdapter {
    private Activity activity;
    private HoldingData data;

    public BankTransferAdapter(Activity activity, HoldingData data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.count;
    }

    @Override
    public Object getItem(int position) {
        // The same HoldingData is returned for every position, moved to that row, so an item kept
        // by a caller moves when another row is selected.
        data.select(position);
        return data;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.bank_rb4_item, parent, false);
        }
        // Selecting before reading is needed; without it the cells would show whichever row was
        // selected last. A direction of "1" picks bt_in and any other value picks bt_out.
        data.select(position);
        ((TextView) convertView.findViewById(R.id.bank_item1)).setText(data.getString(159));
        ((TextView) convertView.findViewById(R.id.bank_item2)).setText(
                data.getString(220).equals("1") ? R.string.bt_in : R.string.bt_out);
        ((TextView) convertView.findViewById(R.id.bank_item3)).setText(data.getString(56));
        ((TextView) convertView.findViewById(R.id.bank_item4)).setText(data.getString(157));
        return convertView;
    }
}
