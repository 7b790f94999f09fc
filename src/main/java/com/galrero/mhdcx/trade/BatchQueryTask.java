/*
 * Runs once from a timer. It cancels that timer and resets the detail activity, then places one
 * order per code in the panel's codes list and resets the activity again afterwards.
 */
package com.galrero.mhdcx.trade;

import java.util.TimerTask;

final class BatchQueryTask extends
		TimerTask {


	final OrderPanel owner;
	
	BatchQueryTask(OrderPanel parent) 
	{
		super();
		owner = parent;
	}

	@Override
	public void run() 
	{
		owner.batchTimer.cancel();
		owner.detailActivity.reset();
		if ((owner.codes.size() > 0)) {
			// Nothing is placed unless the quote book is enabled and the quote's industry is "1".
			if ((owner.app.quoteBook.enabled == true) && (owner.quote.industry.equals("1"))) {
				for (int i = 0; i < owner.codes.size(); i++) {
					String code = (String) owner.codes.get(i);
					owner.detailActivity.placeOrder(owner.quote, code);
					try {
						// Sleeps queryInterval ms between orders; an interrupt is printed and the
						// loop goes on.
						Thread.sleep(owner.app.quoteBook.queryInterval);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				owner.detailActivity.reset();
			}
		}
	}
}
