package com.galrero.mhdcx.ui.activity;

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
        gainLossActivity.itemList = StockFormatUtil.buildScenarioList(gainLossActivity.analysisType, GainLossAnalysisActivity.optionRecord, GainLossAnalysisActivity.stockRecord, gainLossActivity.analysisData);
        gainLossActivity.handler.sendEmptyMessage(1);
    }
}
