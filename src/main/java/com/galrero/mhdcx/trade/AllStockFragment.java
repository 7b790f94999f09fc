/*
 * Lists every contract key of the application's option store through SearchResultAdapter, which is
 * given the store's records as well, and hands the tapped contract to the hosting picker activity.
 * The tap handler indexes the same list the adapter was built from, so a row position maps
 * straight to its contract.
 */
package com.galrero.mhdcx.trade;

import java.util.ArrayList;
import com.galrero.mhdcx.ui.activity.TradeHeadOptionListActivity;
import com.galrero.mhdcx.data.ContractInfo;
import android.widget.AdapterView;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.adapter.SearchResultAdapter;
import com.galrero.mhdcx.app.MyApp;

/**
 * The all-contracts tab of the contract picker: every option of the code tables.
 */
public final class AllStockFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.trade_option_list_fragment, container, false);
		MyApp app = (MyApp) getActivity().getApplication();
		// A raw list, final so the tap handler can capture it; its elements are cast to
		// ContractInfo on a tap.
		final ArrayList contracts = app.optionStore.keys();
		ListView listView = (ListView) view.findViewById(R.id.trade_option_list);
		listView.setAdapter(new SearchResultAdapter(app, getActivity(), app.optionStore.records, contracts));
		// The host must be a TradeHeadOptionListActivity, or the cast in the handler throws
		// ClassCastException.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				((TradeHeadOptionListActivity) getActivity()).pick((ContractInfo) contracts.get(position));
			}
		});

		return view;
	}
}
