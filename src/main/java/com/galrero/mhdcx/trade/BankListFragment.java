/*
 * Fragment that lists holding rows in a ListView through a BankTransferAdapter. onAttach stores
 * the activity that the adapter is later built with. onCreateView creates the HoldingData and the
 * adapter only when they are missing, so both survive when the view is recreated. setData copies
 * new rows into that same HoldingData object and then asks the adapter to redraw. setData may be
 * called before or after the view exists.
 */
package com.galrero.mhdcx.trade;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.glzq.mhdcx.R;

public final class BankListFragment extends Fragment {
    private View rootView;
    private com.galrero.mhdcx.adapter.BankTransferAdapter adapter;
    private ListView listView;
    private com.galrero.mhdcx.quote.model.HoldingData data;
    private Activity activity;
    private boolean inited = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bank_rb4, container, false);

        // The adapter is built only once per fragment; each new view's list is given it. data is
        // created here if setData has not run yet.
        listView = (ListView) rootView.findViewById(R.id.bank_rb4_listview);
        if (adapter == null) {
            if (data == null) {
                data = new com.galrero.mhdcx.quote.model.HoldingData();
            }
            // activity is the one stored by onAttach, which the fragment lifecycle runs before
            // onCreateView.
            adapter = new com.galrero.mhdcx.adapter.BankTransferAdapter(activity, data);
        }
        listView.setAdapter(adapter);

        inited = true;

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Copies into the existing object instead of replacing it, so an adapter built earlier keeps
     * seeing the current rows.
     */
    public void setData(com.galrero.mhdcx.quote.model.HoldingData d) {
        if (data == null) {
            data = new com.galrero.mhdcx.quote.model.HoldingData();
        }

        data.copyFrom(d);

        // Before the first onCreateView there is no adapter yet; the copied rows show up once the
        // list is built.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
