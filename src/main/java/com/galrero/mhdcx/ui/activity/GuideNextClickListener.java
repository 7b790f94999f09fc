/*
 * Shows the advanced image, hides the general one and sets the trade mode to 1, the value that the
 * finish listener later saves.
 */
package com.galrero.mhdcx.ui.activity;

import android.view.View;

final class GuideNextClickListener implements View.OnClickListener {
	final WelcomeGuideActivity guideActivity;

	GuideNextClickListener(WelcomeGuideActivity activity) {
		guideActivity = activity;
	}

	@Override
	public final void onClick(View view) {
		guideActivity.advancedImage.setVisibility(View.VISIBLE);
		guideActivity.generalImage.setVisibility(View.GONE);
		guideActivity.tradeMode = 1;
	}
}
