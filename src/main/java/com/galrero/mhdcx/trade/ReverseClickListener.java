/*
 * Confirm button of the reverse dialog. It clears the panel's codes, so a BatchQueryTask that runs
 * later places nothing, then places the close order held in quote.
 */
package com.galrero.mhdcx.trade;

import android.view.View;

final class ReverseClickListener implements
		android.view.View.OnClickListener {

	final OrderConfirmCallback owner;

	ReverseClickListener(OrderConfirmCallback parent) {
		owner = parent;
	}

	@Override
	public void onClick(View v) {
		owner.owner.codes.clear();
		owner.owner.detailActivity.placeOrder( owner.owner.quote, false );
	}
}
