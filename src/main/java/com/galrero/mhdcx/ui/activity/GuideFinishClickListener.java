/*
 * Click handler that saves the guide's trade mode, which the previous and next listeners set to 0
 * or 1, opens the main tab screen and closes the guide.
 */
package com.galrero.mhdcx.ui.activity;

import android.content.Intent;
import android.view.View;

import com.galrero.mhdcx.prefs.TradePrefs;
import com.galrero.mhdcx.ui.main_activity.MainTabActivity;

final class GuideFinishClickListener implements View.OnClickListener {
	final WelcomeGuideActivity guideActivity;

	GuideFinishClickListener(WelcomeGuideActivity activity) {
		guideActivity = activity;
	}

	@Override
	public final void onClick(View view) {
		TradePrefs.getInstance().setTradeMode(guideActivity.tradeMode);
		Intent intent = new Intent(guideActivity, MainTabActivity.class);
		guideActivity.startActivity(intent);
		guideActivity.finish();
	}
}
