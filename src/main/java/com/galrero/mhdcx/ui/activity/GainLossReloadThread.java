package com.galrero.mhdcx.ui.activity;

import com.galrero.mhdcx.tools.StockFormatUtil;

/**
 * Same steps as the update thread: rebuild the scenarios, then post message 1, whose handler
 * passes them to the existing adapter. The adapter must already exist.
 */
final class GainLossReloadThread extends Thread {
    final GainLossAnalysisActivity gainLossActivity;

    GainLossReloadThread(GainLossAnalysisActivity activity) {
        super();
        gainLossActivity = activity;
    }

    @Override
    public final void run() {
        gainLossActivity.itemList = StockFormatUtil.buildScenarioList(gainLossActivity.analysisType, GainLossAnalysisActivity.optionRecord, GainLossAnalysisActivity.stockRecord, gainLossActivity.analysisData);
        gainLossActivity.handler.sendEmptyMessage(1);
    }
}
