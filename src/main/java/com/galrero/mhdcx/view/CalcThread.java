/*
 * Builds the scenario curve list from the owner's volatility factor, option record, underlying
 * record and totals on its own thread, then sends message 1 to the owner's handler.
 */
package com.galrero.mhdcx.view;

import com.galrero.mhdcx.tools.StockFormatUtil;

/**
 * 后台计算曲线数据，完成后通知界面刷新
 */
final class CalcThread extends Thread { 
	final GainLossView owner;

	CalcThread(GainLossView dataview) { this.owner = dataview; } 
	
	@Override
	public final void run() { 
		 
		owner.curveData = StockFormatUtil.buildScenarioList(owner.volatilityFactor, owner.optionRecord, owner.underlyingRecord, owner.totals);
		 
		owner.handler.sendEmptyMessage(1);
	}	
}
