/*
 * Handles panel messages on the handler's thread: 1 dismisses the progress dialog if there is one,
 * 2 sets confirmed (arg1 of 1 gives true, anything else false), and 213 goes to handleOrderReply.
 */
package com.galrero.mhdcx.trade;

import android.os.Handler;
import android.os.Message;

final class DialogHandler extends
		Handler {
	
	final OrderPanel owner;
	
	DialogHandler(OrderPanel parent) 
	{
		super();
		owner = parent;
	}

	@Override
	public void handleMessage(Message msg) 
	{
		switch (msg.what) {
		default:
			break;

		case 1:
			if (owner.progressDialog != null) {
				owner.progressDialog.dismiss();
			}
			break;
		case 2:
			owner.confirmed = msg.arg1 == 1 ? true : false;
			break;
		case 213:
			
			owner.handleOrderReply(msg);
			
			break;
		}
		
		super.handleMessage(msg);
	}
}
