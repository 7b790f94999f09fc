/*
 * Click listener that keeps one order number and, on click, queries it using whatever queryType
 * the activity holds at that moment.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.view.View;

final class TradeDetailQueryClickListener
  implements View.OnClickListener
{
	final TradeDetailActivity activity;
    /**
     * Fixed at construction, so each listener is bound to one order.
     */
    private final String orderNo;
	TradeDetailQueryClickListener(TradeDetailActivity activity, String orderNo) {
		this.activity = activity;
		this.orderNo = orderNo;
	}

	public final void onClick(View v) {
		activity.queryOrder(activity.queryType, orderNo);
	}
}
