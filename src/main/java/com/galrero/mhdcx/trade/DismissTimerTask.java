/*
 * Timer task that posts message 1 to the panel's handler, so the work runs on the handler's
 * thread, not the timer thread.
 */
package com.galrero.mhdcx.trade;

import android.os.Message;

import java.util.TimerTask;

final class DismissTimerTask extends
		TimerTask {
	
	final OrderPanel owner;
	
	DismissTimerTask(OrderPanel parent) 
	{
		super();
		owner = parent;
	}

	@Override
	public void run() 
	{
		Message msg = new Message();
		msg.what = 1;
		owner.handler.sendMessage(msg);
	}
}
