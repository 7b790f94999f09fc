/*
 * Click listener for the confirm dialog's cancel button, holding the OrderConfirmCallback that
 * built the dialog.
 */
package com.galrero.mhdcx.trade;

import android.view.View;

final class CancelClickListener implements
		android.view.View.OnClickListener {

	final OrderConfirmCallback owner;

	CancelClickListener(OrderConfirmCallback parent) {
		owner = parent;
	}

	@Override
	public void onClick(View v) 
	{
	}
}
