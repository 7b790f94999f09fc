/*
 * Clicking this leaves the trade-detail screen and closes the shared trade session held in
 * activity.app. It first detaches the trade and quote handlers, then closes the quote connector,
 * resets the session flags and clears the quote book. Next it dismisses any open keypads and
 * dialogs of the order and condition panels. Last it selects tab index 2 on the main tab activity,
 * if one is registered, and starts MainTabActivity.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.galrero.mhdcx.app.AppManager;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.ui.main_activity.MainTabActivity;

final class TradeDetailBackListener
  implements View.OnClickListener
{
	final TradeDetailActivity activity;

	TradeDetailBackListener(TradeDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Both handlers are set to null before close() so that replies still in flight are not
		// routed to this screen once it has been left.
		activity.app.setTradeHandler((Handler) null);
		activity.app.quoteConnector.setHandler((Handler) null);
		activity.app.quoteConnector.close();
		activity.app.tradeOpened = false;
		activity.app.quoteBook.enabled = false;
		activity.app.setLastStock((ContractInfo) null);
		
		activity.app.quoteBook.clearAll();
		// A panel that was never built is null, and so can be any of its dialog fields, so each
		// one is checked before dismiss().
		if (activity.orderPanel != null)
		{
			if (activity.orderPanel.keypad != null)
				activity.orderPanel.keypad.dismiss();
			if (activity.orderPanel.selectWindow != null)
				activity.orderPanel.selectWindow.dialog.dismiss();
			if (activity.orderPanel.confirmDialog != null)
				activity.orderPanel.confirmDialog.dismiss();
			if (activity.orderPanel.tipWindow != null)
				activity.orderPanel.tipWindow.dialog.dismiss();
		}
		if (activity.conditionPanel != null) {
			if (activity.conditionPanel.priceKeyboard != null)
				activity.conditionPanel.priceKeyboard.dismiss();
			if (activity.conditionPanel.amountKeyboard != null)
				activity.conditionPanel.amountKeyboard.dismiss();
			if (activity.conditionPanel.confirmDialog != null)
				activity.conditionPanel.confirmDialog.dismiss();
		}
		Intent intent = new Intent();
		MainTabActivity mainTabActivity = AppManager.getInstance().getMainTabActivity();
		// If no main tab activity is registered yet, the intent below still starts one, but no tab
		// is chosen here.
		if (mainTabActivity != null) {
			mainTabActivity.setCurrentTab(2);
		}

		// The intent's context is the activity stored on the app object, not the listener's own
		// field.
		intent.setClass(activity.app.tradeDetailActivity, MainTabActivity.class);
		activity.startActivity(intent);
	}
}
