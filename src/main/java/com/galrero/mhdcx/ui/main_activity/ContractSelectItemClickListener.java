/*
 * Handles a pick from the contract popup in TOfferActivity. It stores the chosen index, code and
 * market on the activity, closes the popup and refreshes the underlying's price line. It then
 * resets the month to the first available one and redraws the three quote lists. All state lives
 * in the activity's fields, so the order matters: code and market are set before the lookup and
 * getMonths read them.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.view.View;
import android.widget.AdapterView;

import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.tools.NumberUtil;
import com.galrero.mhdcx.tools.StockFormatUtil;

final class ContractSelectItemClickListener implements AdapterView.OnItemClickListener {
    final TOfferActivity activity;

    ContractSelectItemClickListener(TOfferActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedIndex = position;
        // position indexes contractList directly, so the popup list must hold the same items in
        // the same order as contractList.
        activity.contractNameView.setText(((ContractInfo)activity.contractList.get(position)).name);
        activity.contractPopup.dismiss();
        activity.contractSelector.setSelected(position);
        activity.currentCode = ((ContractInfo)activity.contractList.get(activity.selectedIndex)).code;
        activity.currentMarket = ((ContractInfo)activity.contractList.get(activity.selectedIndex)).market;
        // Fills currentStock in place; both formatted fields below are read from it, so this
        // lookup has to come first.
        activity.globalData.underlyingStore.lookupInto(activity.currentStock, activity.currentMarket, activity.currentCode, false);
        String field5Text = StockFormatUtil.formatField(activity.currentStock, 5);
        String field24Text = StockFormatUtil.formatField(activity.currentStock, 24);
        activity.priceView.setText(String.format("%s %s", new Object[] {
            field5Text, field24Text
        }));
        activity.priceView.setTextColor(StockFormatUtil.colorForField(activity.currentStock, 5));
        activity.monthList = activity.getMonths(activity.currentCode, activity.currentMarket);
        // With no months for this contract, currentMonth and the month label keep their old
        // values, but the lists are still refreshed.
        if(!activity.monthList.isEmpty())
        {
            activity.currentMonth = NumberUtil.toInt((String)activity.monthList.get(0));
            String monthCode = NumberUtil.toText(activity.currentMonth);
            // Keeps the last two characters as the month number, e.g. code "2406" gives "06" and
            // shows 6月; a one-character code is used whole.
            int mm = NumberUtil.toInt(monthCode.length() < 2 ? monthCode : monthCode.substring(monthCode.length() - 2));
            activity.monthView.setText(String.format("%d月", new Object[] {
                Integer.valueOf(mm)
            }));
        }
        // refreshQuoteLists runs before the notify calls so the three lists redraw for the new
        // contract and month.
        activity.refreshQuoteLists();
        activity.leftAdapter.notifyDataSetChanged();
        activity.rightAdapter.notifyDataSetChanged();
        activity.middleAdapter.notifyDataSetChanged();
    }
}
