/*
 * OK-button listener for the condition-order (6100) rejection dialog; clicking runs no code.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.view.View;

final class TradeDetailConditionErrorOkListener
  implements View.OnClickListener
{
	final TradeDetailHandler handler;

	TradeDetailConditionErrorOkListener(TradeDetailHandler handler) {
		this.handler = handler;
	}

	public final void onClick(View v) {
	}
}
