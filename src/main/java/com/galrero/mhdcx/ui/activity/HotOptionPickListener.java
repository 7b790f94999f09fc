/*
 * Handles a pick from the ratio list. It shows the ratio as a whole percentage at once and starts
 * a thread that stores and saves the new ratio.
 */
package com.galrero.mhdcx.ui.activity;

import com.galrero.mhdcx.tools.NumberUtil;
import com.galrero.mhdcx.widget.ItemPickListener;

final class HotOptionPickListener implements ItemPickListener {
	final CorrectHotOptionActivity hotOptionActivity;

	HotOptionPickListener(CorrectHotOptionActivity activity) {
		hotOptionActivity = activity;
	}

	@Override
	public final void onItemSelected(int index) {
		// The cast truncates: "0.155" parses to 0.155, times 100 is about 15.5, and the text shows
		// "15%".
		hotOptionActivity.ratioText.setText((new StringBuilder()).append((int)(100F * NumberUtil.parseFloat((String)CorrectHotOptionActivity.getRatioList().get(index)))).append("%").toString());
		new HotOptionUpdateThread(this, index).start();
	}
}
