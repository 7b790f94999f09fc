/*
 * Background thread that rebuilds the scenario list from the analysis type, the shared option and
 * underlying records and the analysis data, then posts message 1 for the handler.
 */
package com.galrero.mhdcx.ui.activity;

import com.galrero.mhdcx.tools.StockFormatUtil;

final class GainLossQueryThread extends Thread {
    final GainLossAnalysisActivity gainLossActivity;

    GainLossQueryThread(GainLossAnalysisActivity activity) {
        super();
        gainLossActivity = activity;
    }

    @Override
    public final void run() {
        gainLossActivity.itemList = StockFormatUtil.buildScenarioList(gainLossActivity.analysisType, GainLossAnalysisActivity.optionRecord, GainLossAnalysisActivity.stockRecord, gainLossActivity.analysisData);
        gainLossActivity.handler.sendEmptyMessage(1);
    }
}
