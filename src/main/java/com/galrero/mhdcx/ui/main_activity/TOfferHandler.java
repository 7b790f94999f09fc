/*
 * Main-thread handler for TOfferActivity's messages, picked by what and then arg1. what 1 restores
 * both horizontal scroll positions. what 100 with arg1 184 prepares quote data and refreshes the
 * underlying's price line. It then creates the three list adapters on first use or has existing
 * ones redraw. Every other combination is ignored.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.os.Handler;
import android.os.Message;

import com.galrero.mhdcx.adapter.QuoteTableAdapter;
import com.galrero.mhdcx.adapter.SimpleTextAdapter;
import com.galrero.mhdcx.tools.StockFormatUtil;

final class TOfferHandler extends Handler {
    final TOfferActivity activity;

    TOfferHandler(TOfferActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch(message.what) {
        default:
            break;

        case 1:
            // Message 1 is what DelayedRefreshThread posts after its 20 ms wait.
            activity.firstScrollView.restorePosition();
            activity.secondScrollView.restorePosition();
            break;

        case 100: 
            switch(message.arg1) {
            default:
                break;

            case 184: 
                // prepareQuoteData runs first so the adapters created or notified below work on
                // its result.
                TOfferActivity.prepareQuoteData(activity);
                // Skips the price line when either the stock holder or the price view is still
                // null.
                if(activity.currentStock != null && activity.priceView != null)
                {
                    activity.globalData.underlyingStore.lookupInto(activity.currentStock, activity.currentMarket, activity.currentCode, false);
                    String field5Text = StockFormatUtil.formatField(activity.currentStock, 5);
                    String field24Text = StockFormatUtil.formatField(activity.currentStock, 24);
                    activity.priceView.setText(String.format("%s %s", new Object[] {
                        field5Text, field24Text
                    }));
                    activity.priceView.setTextColor(StockFormatUtil.colorForField(activity.currentStock, 5));
                }
                if(activity.leftAdapter == null)
                {
                    // The left and right tables differ only in their record list and the boolean
                    // flag; both take the displayMode current at creation.
                    activity.leftAdapter = new QuoteTableAdapter(activity.globalData, activity.getApplicationContext(), activity.leftRecords, true, activity.displayMode);
                    activity.leftListView.setAdapter(activity.leftAdapter);
                } else
                {
                    // Once an adapter exists it is kept, and later messages only ask it to redraw.
                    activity.leftAdapter.notifyDataSetChanged();
                }
                if(activity.rightAdapter == null)
                {
                    activity.rightAdapter = new QuoteTableAdapter(activity.globalData, activity.getApplicationContext(), activity.rightRecords, false, activity.displayMode);
                    activity.rightListView.setAdapter(activity.rightAdapter);
                } else
                {
                    activity.rightAdapter.notifyDataSetChanged();
                }
                if(activity.middleAdapter == null)
                {
                    // The middle column uses a plain text adapter over middleItems.
                    activity.middleAdapter = new SimpleTextAdapter(activity.getApplicationContext(), activity.middleItems);
                    activity.middleListView.setAdapter(activity.middleAdapter);
                } else
                {
                    activity.middleAdapter.notifyDataSetChanged();
                }
                break;
            }
            // Any other arg1 under what 100 leaves through this break and does nothing.
            break;
        }
    }
}
