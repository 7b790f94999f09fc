/*
 * Main-thread handler for the option list screen. Message 1, posted by the load thread, refreshes
 * the page labels and then creates the list adapter the first time or notifies it after that.
 * Message 100 with arg1 184 updates the quotes and redraws the list, and any other message is
 * ignored.
 */
package com.galrero.mhdcx.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.galrero.mhdcx.adapter.OptionListAdapter;

final class HeadOptionListHandler extends Handler {
	final HeadOptionListActivity headOptionListActivity;

	HeadOptionListHandler(HeadOptionListActivity activity) {
		super();
		headOptionListActivity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		int arg1 = message.arg1;
		int arg2 = message.arg2;
		switch (message.what) {
		default:
			break;

		case 1:
			headOptionListActivity.updatePageInfo();
			String s = String.format("%d/%d", new Object[] { Integer.valueOf(1 + headOptionListActivity.currentPage), Integer.valueOf(headOptionListActivity.pageCount) });
			headOptionListActivity.pullListView.setHeaderPageInfo(s);
			headOptionListActivity.pullListView.setFooterPageInfo(s);
			// The adapter is built once, over the fixed and scroll item lists and the shared
			// header view, so later loads need only a notify.
			if (headOptionListActivity.adapter == null) {
				headOptionListActivity.adapter = new OptionListAdapter(headOptionListActivity.app, headOptionListActivity, headOptionListActivity.fixedItems, HeadOptionListActivity.headerView,
						headOptionListActivity.scrollItems);
				headOptionListActivity.listView.setAdapter(headOptionListActivity.adapter);
			} else {
				headOptionListActivity.adapter.notifyDataSetChanged();
			}
			break;

		case 100:
			if (arg1 == 184) {
				// The adapter must exist, so this message must not be handled before the first
				// message 1.
				HeadOptionListActivity.updateQuotes(headOptionListActivity);
				headOptionListActivity.adapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
