/*
 * Handles the type radio group on the option list screen. Each of the two known buttons sets the
 * type filter, to 0 or 1, and then runs the same steps as the date and contract listeners: reset
 * paging, apply the filters, reload, notify the adapter and refresh the page labels.
 */
package com.galrero.mhdcx.ui.activity;

import android.widget.RadioGroup;

import com.glzq.mhdcx.R;

public final class HeadOptionCheckedListener implements android.widget.RadioGroup.OnCheckedChangeListener {
	final HeadOptionListActivity headOptionListActivity;

	public HeadOptionCheckedListener(HeadOptionListActivity activity) {
		headOptionListActivity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkId) {
		// Any other checked id falls to default, which leaves the filter and the list unchanged.
		switch (checkId) {
		default:
			break;

		case R.id.rb_head_option_list_activity_3:
			headOptionListActivity.typeFilter = 0;
			String s = headOptionListActivity.contractCode + "," + (int) headOptionListActivity.contractMarket + "," + headOptionListActivity.dateFilter + "," + (int) headOptionListActivity.typeFilter;
			// resetPage comes before applyFilter and loadData so that the reload and the label
			// both start from the first page.
			headOptionListActivity.resetPage();
			HeadOptionListActivity.applyFilter(headOptionListActivity);
			headOptionListActivity.loadData();
			// This runs on the main thread, so loadData completes before the notify. The adapter
			// must already exist from the handler's message 1.
			headOptionListActivity.adapter.notifyDataSetChanged();
			// currentPage is zero-based, hence the +1: page 0 of 4 shows "1/4".
			String s3 = String.format("%d/%d", new Object[] { Integer.valueOf(headOptionListActivity.currentPage + 1), Integer.valueOf(headOptionListActivity.pageCount) });
			headOptionListActivity.pullListView.setHeaderPageInfo(s3);
			headOptionListActivity.pullListView.setFooterPageInfo(s3);
			headOptionListActivity.updatePageInfo();
			String s4 = (new StringBuilder()).append(headOptionListActivity.fixedItems.size()).append("  --").toString();
			String s5 = (new StringBuilder()).append(headOptionListActivity.scrollItems.size()).append("  --").toString();
			break;

		case R.id.rb_head_option_list_activity_4:
			// Same steps as the other button, with type filter 1.
			headOptionListActivity.typeFilter = 1;
			String s6 = headOptionListActivity.contractCode + "," + (int) headOptionListActivity.contractMarket + "," + headOptionListActivity.dateFilter + "," + (int) headOptionListActivity.typeFilter;
			headOptionListActivity.resetPage();
			HeadOptionListActivity.applyFilter(headOptionListActivity);
			headOptionListActivity.loadData();
			headOptionListActivity.adapter.notifyDataSetChanged();
			String s12 = String.format("%d/%d", new Object[] { Integer.valueOf(headOptionListActivity.currentPage + 1), Integer.valueOf(headOptionListActivity.pageCount) });
			headOptionListActivity.pullListView.setHeaderPageInfo(s12);
			headOptionListActivity.pullListView.setFooterPageInfo(s12);
			headOptionListActivity.updatePageInfo();
			String s13 = (new StringBuilder()).append(headOptionListActivity.fixedItems.size()).append("  --").toString();
			String s14 = (new StringBuilder()).append(headOptionListActivity.scrollItems.size()).append("  --").toString();
			break;
		}
	}
}
