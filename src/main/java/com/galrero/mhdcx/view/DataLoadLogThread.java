/*
 * On its own thread, builds a text line from the option name, underlying market and volatility
 * factor, rebuilds the scenario curve list, passes it to the curve receiver and sends message 1 to
 * the handler.
 */
package com.galrero.mhdcx.view;

import com.galrero.mhdcx.tools.StockFormatUtil;

final class DataLoadLogThread extends Thread {
	final GainLossView owner;

	DataLoadLogThread(GainLossView dataview) {
		this.owner = dataview;
	} 
   @Override
   public final void run() { 
 
		String log = owner.optionRecord.name + "..." + (int) owner.underlyingRecord.market + "****" + owner.volatilityFactor + "****";
		 
		owner.curveData = StockFormatUtil.buildScenarioList(owner.volatilityFactor, owner.optionRecord, owner.underlyingRecord, owner.totals);
		owner.curveReceiver.setItems(owner.curveData);
		
		owner.handler.sendEmptyMessage(1);

	} 
}
