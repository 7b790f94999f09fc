/*
 * Switches the order panel between manual and normal mode from a checkbox, setting the panel flag,
 * the app's tradeState and which of four buttons are enabled.
 */
package com.galrero.mhdcx.trade;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class CheckedChangeListener implements
		OnCheckedChangeListener {


	final OrderPanel owner;
	
	CheckedChangeListener(OrderPanel parent)
	{
		owner = parent;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		if (isChecked) {
			owner.manualMode = true;
			owner.app.tradeState = 102;
			// When checked, cancel stays enabled, submit follows isAutoEnabled, and modify and
			// reverse are disabled.
			if (OrderPanel.isAutoEnabled(owner)) {
				owner.submitButton.setEnabled(true);
				owner.cancelButton.setEnabled(true);
			} else {
				owner.submitButton.setEnabled(false);
				owner.cancelButton.setEnabled(true);
			}
			owner.modifyButton.setEnabled(false);
			owner.reverseButton.setEnabled(false);
		}
		else
		{
			owner.manualMode = false;
			// Unchecking restores the buttons only from state 102 or 104, moving it to 104; in
			// other states the buttons keep their current setting.
			if ((owner.app.tradeState == 104) || (owner.app.tradeState == 102)){
				owner.app.tradeState = 104;
				owner.modifyButton.setEnabled(true);
				owner.submitButton.setEnabled(true);
				owner.cancelButton.setEnabled(true);
				owner.reverseButton.setEnabled(true);
			}
		}
		;
	}
}
