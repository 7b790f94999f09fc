/*
 * Handles a contract chosen on the search screen. It resets paging, stores the contract's name,
 * code and market, and looks up the contract's quote to show or hide the quote text. It then
 * reapplies the filters, reloads, notifies the adapter and refreshes the page labels.
 */
package com.galrero.mhdcx.ui.activity;

import android.view.View;

import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.tools.StockFormatUtil;
import com.galrero.mhdcx.widget.SelectionListener;

final class HeadSearchSelectListener implements SelectionListener {
    final HeadSearchOptionListActivity headSearchActivity;

    HeadSearchSelectListener(HeadSearchOptionListActivity activity) {
        headSearchActivity = activity;
    }

    @Override
    public final void onSelected(int index) {
        // Paging is reset first so the reload below starts from the first page.
        headSearchActivity.resetPage();
        // The index must be valid for the contract list, which is read three times. Market and
        // code are set before the lookup and the filter read them.
        headSearchActivity.nameText.setText(((ContractInfo) headSearchActivity.getContractList().get(index)).name);
        headSearchActivity.contractCode = ((ContractInfo) headSearchActivity.getContractList().get(index)).code;
        headSearchActivity.contractMarket = ((ContractInfo) headSearchActivity.getContractList().get(index)).market;
        // One record is created on first use and then reused for every later lookup.
        if (headSearchActivity.quoteRecord == null) {
            headSearchActivity.quoteRecord = new AccountRecord();
        }

        // The quote text is shown only when the store finds the contract and hidden
        // otherwise.
        if (headSearchActivity.app.underlyingStore.lookupInto(headSearchActivity.quoteRecord, headSearchActivity.contractMarket,
                headSearchActivity.contractCode, false)) {
            headSearchActivity.quoteText.setVisibility(View.VISIBLE);
            // Fields 5 and 24 of the record are formatted and joined with a space, and the colour
            // comes from field 5.
            String latest = StockFormatUtil.formatField(headSearchActivity.quoteRecord, 5);
            String preClose = StockFormatUtil.formatField(headSearchActivity.quoteRecord, 24);
            headSearchActivity.quoteText.setText(String.format("%s %s", new Object[] { latest, preClose }));
            headSearchActivity.quoteText.setTextColor(StockFormatUtil.colorForField(headSearchActivity.quoteRecord, 5));
        } else {
            headSearchActivity.quoteText.setVisibility(View.GONE);
        }

        String firstStr = headSearchActivity.contractCode + "," + (int) headSearchActivity.contractMarket + "," + headSearchActivity.dateFilter + ","
                + (int) headSearchActivity.typeFilter;

        // The filter is applied only after code and market hold the newly chosen contract.
        HeadSearchOptionListActivity.applyFilter(headSearchActivity);

        headSearchActivity.loadData();
        // Loading runs on this thread, and the adapter must already exist from the handler's
        // message 1.
        headSearchActivity.adapter.notifyDataSetChanged();

        String length_top = String
                .format("%d/%d", new Object[] { 1 + headSearchActivity.currentPage, headSearchActivity.pageCount });
        headSearchActivity.pullListView.setHeaderPageInfo(length_top);
        headSearchActivity.pullListView.setFooterPageInfo(length_top);

        headSearchActivity.updatePageInfo();

        String lenth_top = headSearchActivity.fixedItems.size() + "  --";

        String length_bot = headSearchActivity.scrollItems.size() + "  --";
    }
}
