package com.galrero.mhdcx.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.galrero.mhdcx.adapter.GainLossAdapter;
import com.galrero.mhdcx.data.AccountRecord;

/**
 * Main-thread handler for the gain/loss screen. Message 1 means the scenario list is ready.
 * Message 100 with arg1 184 refreshes both records and then the analysis.
 */
final class GainLossHandler extends Handler {
    final GainLossAnalysisActivity gainLossActivity;

    GainLossHandler(GainLossAnalysisActivity activity) {
        super();
        gainLossActivity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        int arg1 = message.arg1;
        int arg2 = message.arg2;
        switch (message.what) {
            case 1:
                gainLossActivity.refreshHeader();
                // The adapter is created only on the first result; later results are handed to it
                // here, on the main thread, before it is notified.
                if (gainLossActivity.adapter == null) {
                    gainLossActivity.adapter = new GainLossAdapter(gainLossActivity, gainLossActivity.itemList);
                    gainLossActivity.listView.setAdapter(gainLossActivity.adapter);
                } else {
                    gainLossActivity.adapter.setItems(gainLossActivity.itemList);
                    gainLossActivity.adapter.notifyDataSetChanged();
                }
                GainLossAnalysisActivity.showResult(gainLossActivity);
                return;

            case 100:
                if (arg1 == 184) {
                    AccountRecord optionQuote = new AccountRecord();
                    // Each record is replaced only when its store finds the contract;
                    // otherwise the previous record stays.
                    if (gainLossActivity.app.optionStore.lookupInto(optionQuote, gainLossActivity.optionMarket, gainLossActivity.optionCode, false)) {
                        GainLossAnalysisActivity.optionRecord = optionQuote;
                    }
                    AccountRecord stockQuote = new AccountRecord();
                    // The underlying lookup reads market and code from the current underlying
                    // record, so that record must already be set.
                    if (gainLossActivity.app.underlyingStore.lookupInto(stockQuote, GainLossAnalysisActivity.stockRecord.contract.market,
                            GainLossAnalysisActivity.stockRecord.contract.code, false)) {
                        GainLossAnalysisActivity.stockRecord = stockQuote;
                    }
                    GainLossAnalysisActivity.refreshAnalysis(gainLossActivity);
                }
                return;

            default:
                return;
        }
    }
}
