/*
 * Click listener tied to a TradeDetailActivity; onClick runs no code, so a click has no effect.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.view.View;

final class TradeDetailNoopClickListener
  implements View.OnClickListener
{
	final TradeDetailActivity activity;

	TradeDetailNoopClickListener(TradeDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
	}
}
