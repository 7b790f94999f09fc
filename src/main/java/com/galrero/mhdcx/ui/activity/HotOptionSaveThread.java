/*
 * Background thread started by the contract select listener. It copies the chosen contract's code,
 * market and name into the activity, then saves a condition string built from those fields and the
 * current hot type, ratio and limits.
 */
package com.galrero.mhdcx.ui.activity;

import com.galrero.mhdcx.data.ContractInfo;

final class HotOptionSaveThread extends Thread {
	final int index;
	final HotOptionSelectListener listener;

	HotOptionSaveThread(HotOptionSelectListener selectListener, int index) {
		super();
		listener = selectListener;
		this.index = index;
	}

	@Override
	public final void run() {
		listener.hotOptionActivity.contractCode = ((ContractInfo) listener.hotOptionActivity.getContractList().get(index)).code;
		listener.hotOptionActivity.contractMarket = ((ContractInfo) listener.hotOptionActivity.getContractList().get(index)).market;
		listener.hotOptionActivity.contractName = ((ContractInfo) listener.hotOptionActivity.getContractList().get(index)).name;
		// The fields are joined with commas in a fixed order: code, market as an int, name, hot
		// type, ratio, lower limit and upper limit. The update thread builds the string the same
		// way.
		String s = (new StringBuilder()).append(listener.hotOptionActivity.contractCode).append(",").append((int) listener.hotOptionActivity.contractMarket).append(",")
				.append(listener.hotOptionActivity.contractName).append(",").append(listener.hotOptionActivity.hotType).append(",")
				.append(listener.hotOptionActivity.ratio).append(",").append(listener.hotOptionActivity.lowerLimit).append(",").append(listener.hotOptionActivity.upperLimit).toString();
		listener.hotOptionActivity.saveCondition(s);
	}
}
