package com.galrero.mhdcx.ui.trade_activity;

import android.view.View;

/**
 * OK-button listener for the 6021 rejection dialog of batch orders; onClick takes no action.
 */
final class TradeDetailBatchErrorOkListener
  implements View.OnClickListener
{
	final TradeDetailHandler handler;

	TradeDetailBatchErrorOkListener(TradeDetailHandler handler) {
		this.handler = handler;
	}

	public final void onClick(View v) {
	}
}
