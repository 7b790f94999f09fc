package com.galrero.mhdcx.ui.trade_activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.galrero.mhdcx.app.AppManager;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.ui.main_activity.MainTabActivity;

final class TradeLiShiCJExitListener
  implements View.OnClickListener
{
	final TradeLiShiCJActivity activity;

	TradeLiShiCJExitListener(TradeLiShiCJActivity activity) {
		this.activity = activity;
	}

	/**
	 * Logout steps match the detail screen, plus dismissing the progress dialog. finish() after
	 * starting MainTabActivity removes this screen from the back stack.
	 */
	public final void onClick(View v) {
		activity.app.setTradeHandler((Handler) null);
		activity.app.tradeConnection.setHandler((Handler) null);
		activity.app.tradeConnection.close();
		activity.app.tradeLoggedIn = false;
		activity.app.tradeData.loggedIn = false;
		activity.app.setCurrentContract((ContractInfo) null);
		activity.app.tradeData.reset();
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}

		Intent intent = new Intent();
		MainTabActivity mainTabActivity = AppManager.getInstance().getMainTabActivity();
		if (mainTabActivity != null) {
			mainTabActivity.setCurrentTab(2);
		}

		intent.setClass(activity, MainTabActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
