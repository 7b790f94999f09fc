/*
 * Timer task whose run calls handleRefreshAllPrice on the Timer's background thread, not the UI
 * thread.
 */
package com.galrero.mhdcx.ui.trade_activity;

import java.util.TimerTask;

final class TradeDetailRefreshTask
  extends TimerTask
{
	final TradeDetailActivity activity;

	TradeDetailRefreshTask(TradeDetailActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.handleRefreshAllPrice();
	}
}
