/*
 * Shows the general image, hides the advanced one and sets the trade mode back to 0, the value
 * saved when the guide finishes.
 */
package com.galrero.mhdcx.ui.activity;

import android.view.View;

final class GuidePrevClickListener implements View.OnClickListener {
	final WelcomeGuideActivity guideActivity;

	GuidePrevClickListener(WelcomeGuideActivity activity) {
		guideActivity = activity;
	}

	@Override
	public final void onClick(View view) {
		guideActivity.generalImage.setVisibility(View.VISIBLE);
		guideActivity.advancedImage.setVisibility(View.GONE);
		guideActivity.tradeMode = 0;
	}
}
