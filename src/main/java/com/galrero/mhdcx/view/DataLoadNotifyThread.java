/*
 * Rebuilds the scenario curve list on its own thread, gives it to the owner's curve receiver, then
 * sends message 1 to the owner's handler.
 */
package com.galrero.mhdcx.view;

import com.galrero.mhdcx.tools.StockFormatUtil;

final class DataLoadNotifyThread extends Thread{ 
	
	final GainLossView owner;

	DataLoadNotifyThread(GainLossView dataview) {
		this.owner = dataview;
	} 
   @Override
   public final void run() { 
		owner.curveData = StockFormatUtil.buildScenarioList(owner.volatilityFactor, owner.optionRecord, owner.underlyingRecord, owner.totals);
		
		owner.curveReceiver.setItems(owner.curveData);
		
		owner.handler.sendEmptyMessage(1);

	} 
}
