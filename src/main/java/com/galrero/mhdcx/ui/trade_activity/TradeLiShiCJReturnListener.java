/*
 * Return button of the trades history screen. It takes both handlers off the trade link, closes
 * the connector, and resets the open flag, the quote book and the current contract. It then
 * dismisses any progress dialog, selects tab 2 on a registered MainTabActivity, starts
 * MainTabActivity and finishes this screen.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.galrero.mhdcx.app.AppManager;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.ui.main_activity.MainTabActivity;

final class TradeLiShiCJReturnListener
  implements View.OnClickListener
{
	final TradeLiShiCJActivity activity;

	TradeLiShiCJReturnListener(TradeLiShiCJActivity activity) {
		this.activity = activity;
	}

	/**
	 * Logout steps match the detail screen, plus dismissing the progress dialog. finish() after
	 * starting MainTabActivity removes this screen from the back stack.
	 */
	public final void onClick(View v) {
		// Handlers are cleared before close(), so no reply reaches this screen while it shuts
		// down.
		activity.app.setTradeHandler((Handler) null);
		activity.app.quoteConnector.setHandler((Handler) null);
		activity.app.quoteConnector.close();
		activity.app.tradeOpened = false;
		activity.app.quoteBook.enabled = false;
		activity.app.setLastStock((ContractInfo) null);
		activity.app.quoteBook.clearAll();
		if (activity.progressDialog != null) {
			// Dismissed only; the field keeps its reference until the activity finishes.
			activity.progressDialog.dismiss();
		}

		Intent intent = new Intent();
		MainTabActivity mainTabActivity = AppManager.getInstance().getMainTabActivity();
		// If no main tab activity is registered, the intent below still starts it, but no tab is
		// set here.
		if (mainTabActivity != null) {
			mainTabActivity.setCurrentTab(2);
		}

		intent.setClass(activity, MainTabActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
