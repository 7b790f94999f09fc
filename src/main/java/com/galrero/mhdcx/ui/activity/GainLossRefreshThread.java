package com.galrero.mhdcx.ui.activity;

import com.galrero.mhdcx.adapter.QuoteRepository;
import com.galrero.mhdcx.data.GainLossItem;
import com.galrero.mhdcx.tools.StockFormatUtil;

/**
 * Rebuilds the scenario list and posts message 1, whose handler gives it to the adapter on the
 * main thread. Unlike the query thread, it needs the adapter to exist already.
 */
final class GainLossRefreshThread extends Thread {
    final GainLossAnalysisActivity gainLossActivity;

    GainLossRefreshThread(GainLossAnalysisActivity activity) {
        super();
        gainLossActivity = activity;
    }

    @Override
    public final void run() {
        String s = (new StringBuilder()).append(GainLossAnalysisActivity.optionRecord.code).append("...").append((int) GainLossAnalysisActivity.stockRecord.market).append("****").append(gainLossActivity.analysisType).append("****").toString();
        QuoteRepository repository = gainLossActivity.quoteRepository;
        gainLossActivity.itemList = StockFormatUtil.buildScenarioList(gainLossActivity.analysisType, GainLossAnalysisActivity.optionRecord, GainLossAnalysisActivity.stockRecord, gainLossActivity.analysisData);
        for (int i = 0; i < gainLossActivity.itemList.size(); i++) {
            String s1 = (new StringBuilder()).append(((GainLossItem) gainLossActivity.itemList.get(i)).price).append("---").toString();
        }

        gainLossActivity.handler.sendEmptyMessage(1);
    }
}
