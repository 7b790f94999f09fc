/*
 * Handles a contract chosen from the contract list. It resets paging, shows the contract's name
 * and stores its code and market as the current filter. It then reapplies the filters, reloads,
 * notifies the adapter and updates the page labels.
 */
package com.galrero.mhdcx.ui.activity;

import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.widget.SelectionListener;

final class HeadOptionSelectListener implements SelectionListener {
	final HeadOptionListActivity headOptionListActivity;

	HeadOptionSelectListener(HeadOptionListActivity activity) {
		headOptionListActivity = activity;
	}

	@Override
	public final void onSelected(int index) {
		headOptionListActivity.resetPage();
		// The index must be valid for the contract list, which is read three times. Code and
		// market are both set before applyFilter reads them.
		headOptionListActivity.nameText.setText(((ContractInfo) headOptionListActivity.getContractList().get(index)).name);
		headOptionListActivity.contractCode = ((ContractInfo) headOptionListActivity.getContractList().get(index)).code;
		headOptionListActivity.contractMarket = ((ContractInfo) headOptionListActivity.getContractList().get(index)).market;
		String s1 = headOptionListActivity.contractCode + "," + (int) headOptionListActivity.contractMarket + "," + headOptionListActivity.dateFilter + "," + (int) headOptionListActivity.typeFilter;
		HeadOptionListActivity.applyFilter(headOptionListActivity);
		headOptionListActivity.loadData();
		// The adapter must already exist from the handler's message 1, because loading here runs
		// on the calling thread.
		headOptionListActivity.adapter.notifyDataSetChanged();
		// Paging was reset at the start, so this label shows the first page, for example "1/5".
		String s3 = String.format("%d/%d", new Object[] { Integer.valueOf(1 + headOptionListActivity.currentPage), Integer.valueOf(headOptionListActivity.pageCount) });
		headOptionListActivity.pullListView.setHeaderPageInfo(s3);
		headOptionListActivity.pullListView.setFooterPageInfo(s3);
		headOptionListActivity.updatePageInfo();
		String s4 = (new StringBuilder()).append(headOptionListActivity.fixedItems.size()).append("  --").toString();
		String s5 = (new StringBuilder()).append(headOptionListActivity.scrollItems.size()).append("  --").toString();
	}
}
