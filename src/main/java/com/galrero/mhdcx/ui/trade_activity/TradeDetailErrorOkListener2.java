package com.galrero.mhdcx.ui.trade_activity;

import android.view.View;

/**
 * OK-button listener for the second 6021 rejection dialog; onClick takes no action.
 */
final class TradeDetailErrorOkListener2
  implements View.OnClickListener
{
	final TradeDetailHandler handler;

	TradeDetailErrorOkListener2(TradeDetailHandler handler) {
		this.handler = handler;
	}

	public final void onClick(View v) {
	}
}
