/*
 * Handles a pick from the option list screen's date list. It shows the picked text, turns it into
 * the numeric date filter, then reruns the list steps on the calling thread: reset paging, apply
 * the filters, load data, notify the adapter and write the page label to the header and footer.
 */
package com.galrero.mhdcx.ui.activity;

import com.galrero.mhdcx.tools.NumberUtil;
import com.galrero.mhdcx.widget.ItemPickListener;

final class HeadDateFilterListener implements ItemPickListener {
	final HeadOptionListActivity headOptionListActivity;

	HeadDateFilterListener(HeadOptionListActivity activity) {
		headOptionListActivity = activity;
	}

	@Override
	public final void onItemSelected(int index) {
		headOptionListActivity.dateText.setText((CharSequence) headOptionListActivity.getDateList().get(index));
		// Only the one fixed entry maps to 0. Every other entry goes through NumberUtil.toInt, and
		// the same index is read from the date list each time.
		if (((String) headOptionListActivity.getDateList().get(index)).equals("\u5168\u90E8\u65E5\u671F")) {
			headOptionListActivity.dateFilter = 0;
		} else {
			headOptionListActivity.dateFilter = NumberUtil.toInt((String) headOptionListActivity.getDateList().get(index));
		}
		String s = headOptionListActivity.contractCode + "," + (int) headOptionListActivity.contractMarket + "," + headOptionListActivity.dateFilter + "," + (int) headOptionListActivity.typeFilter;
		// Paging is reset before filtering and loading, so the label starts on the first page:
		// with currentPage 0 and pageCount 3 it reads "1/3".
		headOptionListActivity.resetPage();
		HeadOptionListActivity.applyFilter(headOptionListActivity);
		headOptionListActivity.loadData();
		// The adapter must already have been created by the handler's message 1.
		headOptionListActivity.adapter.notifyDataSetChanged();
		String s2 = String.format("%d/%d", new Object[] { Integer.valueOf(1 + headOptionListActivity.currentPage), Integer.valueOf(headOptionListActivity.pageCount) });
		headOptionListActivity.pullListView.setHeaderPageInfo(s2);
		headOptionListActivity.pullListView.setFooterPageInfo(s2);
		headOptionListActivity.updatePageInfo();
		String s3 = (new StringBuilder()).append(headOptionListActivity.fixedItems.size()).append("  --").toString();
		String s4 = (new StringBuilder()).append(headOptionListActivity.scrollItems.size()).append("  --").toString();
	}
}
