/*
 * Handles a pick from the month chooser. It updates the month label and currentMonth on
 * TOfferActivity from the chosen entry of monthList. It then refreshes and redraws the three quote
 * lists.
 */
package com.galrero.mhdcx.ui.main_activity;

import com.galrero.mhdcx.tools.NumberUtil;
import com.galrero.mhdcx.widget.ItemPickListener;

final class MonthSelectListener implements ItemPickListener {
    final TOfferActivity activity;

    MonthSelectListener(TOfferActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(int which) {
        String monthCode = (String)activity.monthList.get(which);
        // Same two-character trim as on contract selection: e.g. "2412" shows 12月.
        int mm = NumberUtil.toInt(monthCode.length() < 2 ? monthCode : monthCode.substring(monthCode.length() - 2));
        activity.monthView.setText(String.format("%d月", new Object[]{
            Integer.valueOf(mm)
        }));
        activity.currentMonth = NumberUtil.toInt((String)activity.monthList.get(which));
        activity.refreshQuoteLists();
        activity.leftAdapter.notifyDataSetChanged();
        activity.rightAdapter.notifyDataSetChanged();
        activity.middleAdapter.notifyDataSetChanged();
    }
}
