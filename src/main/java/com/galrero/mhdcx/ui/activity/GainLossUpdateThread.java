package com.galrero.mhdcx.ui.activity;

import com.galrero.mhdcx.adapter.QuoteRepository;
import com.galrero.mhdcx.tools.StockFormatUtil;

/**
 * Same steps as the refresh thread without the per-item loop: rebuild the scenarios, post message
 * 1, whose handler passes them to the adapter. The adapter must already exist.
 */
final class GainLossUpdateThread extends Thread {
    final GainLossAnalysisActivity gainLossActivity;

    GainLossUpdateThread(GainLossAnalysisActivity activity) {
        super();
        gainLossActivity = activity;
    }

    @Override
    public final void run() {
        String s = (new StringBuilder()).append(GainLossAnalysisActivity.optionRecord.code).append("...").append((int) GainLossAnalysisActivity.stockRecord.market).append("****").append(gainLossActivity.analysisType).append("****").toString();
        QuoteRepository repository = gainLossActivity.quoteRepository;
        gainLossActivity.itemList = StockFormatUtil.buildScenarioList(gainLossActivity.analysisType, GainLossAnalysisActivity.optionRecord, GainLossAnalysisActivity.stockRecord, gainLossActivity.analysisData);
        gainLossActivity.handler.sendEmptyMessage(1);
    }
}
