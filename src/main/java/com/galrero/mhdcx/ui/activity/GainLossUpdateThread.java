package com.galrero.mhdcx.ui.activity;

import com.galrero.mhdcx.tools.StockFormatUtil;

/**
 * Same steps as the refresh thread: rebuild the scenarios, post message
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
        gainLossActivity.itemList = StockFormatUtil.buildScenarioList(gainLossActivity.analysisType, GainLossAnalysisActivity.optionRecord, GainLossAnalysisActivity.stockRecord, gainLossActivity.analysisData);
        gainLossActivity.handler.sendEmptyMessage(1);
    }
}
