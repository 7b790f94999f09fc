/*
 * Fetches the application's saved contracts and wires a tap to hand the chosen one to the picker
 * activity. onCreateView sets no adapter itself: it creates a PageAdapterHandler and starts a
 * QueryThread, both given this fragment. The fields are package-private, so those classes in the
 * same package can reach the list, adapter and handler.
 */
package com.galrero.mhdcx.trade;

import com.galrero.mhdcx.ui.activity.TradeHeadOptionListActivity;
import com.galrero.mhdcx.data.ContractInfo;
import android.widget.AdapterView;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.adapter.SearchResultAdapter;
import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.data.AccountRecord;

import java.util.ArrayList;

/**
 * The watch-list tab of the contract picker: the saved contracts are looked up off the UI thread and
 * then listed.
 */
public final class MyStockFragment extends Fragment {
	MyApp app;
	ArrayList accounts = new ArrayList();
	ArrayList contracts;
	AccountRecord currentAccount;
	Handler handler;
	SearchResultAdapter adapter;
	ListView listView;
	int[] selectedIndexes;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.trade_option_list_fragment, container, false);
		listView = (ListView) view.findViewById(R.id.trade_option_list);
		app = (MyApp) getActivity().getApplication();
		// The list that tap positions index into; it is read at tap time, so replacing it also
		// changes what a row picks.
		contracts = app.getMyStocks();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				((TradeHeadOptionListActivity) getActivity()).pick((ContractInfo) contracts.get(position));
			}
		});
		// The handler is assigned before the thread starts, so any code the thread runs sees it
		// set.
		handler = new PageAdapterHandler(this);
		new QueryThread(this).start();
		return view;
	}
}
