/*
 * Handler that refreshes the stock list of MyStockFragment on message 0, built from the fragment's
 * accounts and contracts lists.
 */
package com.galrero.mhdcx.trade;

import android.os.Handler;
import android.os.Message;

import com.galrero.mhdcx.adapter.SearchResultAdapter;

final class PageAdapterHandler extends
		Handler {
 
	final MyStockFragment owner;

	PageAdapterHandler(MyStockFragment parent) 
	{
		super();
		owner = parent;
	}

	@Override
	public void handleMessage(Message msg) 
	{
		final int id = msg.arg1;
		final int result = msg.arg2;
		switch (msg.what) {
		default:
			break;
		case 0:
			// The first message creates the adapter and attaches it to the list view; later ones
			// only notify it that the lists changed.
			if (owner.adapter == null) {

				owner.adapter = new SearchResultAdapter(owner.app, owner.getActivity(),
						owner.accounts, owner.contracts);
				owner.listView.setAdapter(owner.adapter);

			} else
				owner.adapter.notifyDataSetChanged();

			break;

		case 100:
		
			if (id == 184){
				int[] indexes = owner.selectedIndexes;
			}

			break;

		}
	}
}
