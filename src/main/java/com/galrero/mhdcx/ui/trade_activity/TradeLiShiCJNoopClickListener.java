package com.galrero.mhdcx.ui.trade_activity;

import android.view.View;

/**
 * OK-button listener for the history deal warning dialog; onClick takes no action.
 */
final class TradeLiShiCJNoopClickListener
  implements View.OnClickListener
{
	final TradeLiShiCJHandler handler;

	TradeLiShiCJNoopClickListener(TradeLiShiCJHandler handler) {
		this.handler = handler;
	}

	public final void onClick(View v) {
	}
}
