/*
 * Handles a pick from the search screen's date list. It shows the picked text and sets the numeric
 * date filter, then resets paging, reapplies the filters, reloads, notifies the adapter and
 * refreshes the page labels, in the same order as the option list's date listener.
 */
package com.galrero.mhdcx.ui.activity;

import com.galrero.mhdcx.tools.NumberUtil;
import com.galrero.mhdcx.widget.ItemPickListener;

final class HeadSearchDateFilterListener implements ItemPickListener {
    final HeadSearchOptionListActivity headSearchActivity;

    HeadSearchDateFilterListener(HeadSearchOptionListActivity activity) {
        headSearchActivity = activity;
    }

    @Override
    public final void onItemSelected(int index) {
        headSearchActivity.dateText.setText((CharSequence) headSearchActivity.getDateList().get(index));
        // The one fixed entry maps to a date filter of 0. Every other entry is passed to
        // NumberUtil.toInt.
        if (((String) headSearchActivity.getDateList().get(index)).equals("\u5168\u90E8\u65E5\u671F")) {
            headSearchActivity.dateFilter = 0;
        } else {
            headSearchActivity.dateFilter = NumberUtil.toInt((String) headSearchActivity.getDateList().get(index));
        }

        String firstStr = headSearchActivity.contractCode + "," + (int) headSearchActivity.contractMarket + "," + headSearchActivity.dateFilter + ","
                + (int) headSearchActivity.typeFilter;

        // Paging is reset before applyFilter and loadData so that both the reload and the label
        // start on the first page.
        headSearchActivity.resetPage();
        HeadSearchOptionListActivity.applyFilter(headSearchActivity);

        headSearchActivity.loadData();
        // The adapter must already exist from the handler's message 1. loadData runs synchronously
        // on this thread before the notify.
        headSearchActivity.adapter.notifyDataSetChanged();

        // currentPage is zero-based, hence the +1: with pageCount 2 the label reads "1/2".
        String length_top = String.format("%d/%d", new Object[] {
                Integer.valueOf(1 + headSearchActivity.currentPage), Integer.valueOf(headSearchActivity.pageCount)
        });
        headSearchActivity.pullListView.setHeaderPageInfo(length_top);
        headSearchActivity.pullListView.setFooterPageInfo(length_top);

        headSearchActivity.updatePageInfo();

        String lenth_top = headSearchActivity.fixedItems.size() + "  --";

        String length_bot = headSearchActivity.scrollItems.size() + "  --";
    }
}
