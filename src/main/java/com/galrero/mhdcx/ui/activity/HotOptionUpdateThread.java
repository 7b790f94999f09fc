/*
 * Background thread started by the ratio pick listener. It parses the chosen ratio into the
 * activity and then saves the whole condition string, keeping the current contract, hot type and
 * limits.
 */
package com.galrero.mhdcx.ui.activity;

import com.galrero.mhdcx.tools.NumberUtil;

final class HotOptionUpdateThread extends Thread {
    final int index;
    final HotOptionPickListener listener;

    HotOptionUpdateThread(HotOptionPickListener pickListener, int index) {
        super();
        listener = pickListener;
        this.index = index;
    }

    @Override
    public final void run() {
        listener.hotOptionActivity.ratio = NumberUtil.parseFloat((String) CorrectHotOptionActivity.getRatioList().get(index));
        // The order matches the save thread: code, market as an int, name, hot type, ratio, lower
        // limit and upper limit, so both threads write the same layout.
        String s = (new StringBuilder()).append(listener.hotOptionActivity.contractCode).append(",").append((int) listener.hotOptionActivity.contractMarket).append(",")
                .append(listener.hotOptionActivity.contractName).append(",").append(listener.hotOptionActivity.hotType).append(",")
                .append(listener.hotOptionActivity.ratio).append(",").append(listener.hotOptionActivity.lowerLimit).append(",").append(listener.hotOptionActivity.upperLimit).toString();
        listener.hotOptionActivity.saveCondition(s);
    }
}
