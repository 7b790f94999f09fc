/*
 * OK-button listener for the 6052 error dialog built by TradeLiShiWTHandler; onClick runs no code.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.view.View;

final class TradeLiShiWTNoopClickListener
  implements View.OnClickListener
{
	final TradeLiShiWTHandler handler;

	TradeLiShiWTNoopClickListener(TradeLiShiWTHandler handler) {
		this.handler = handler;
	}

	public final void onClick(View v) {
	}
}
