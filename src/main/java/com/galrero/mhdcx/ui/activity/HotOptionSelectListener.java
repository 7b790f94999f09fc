/*
 * Handles a contract chosen for the hot-option condition. It shows the name at once and hands the
 * index to a save thread that stores the rest.
 */
package com.galrero.mhdcx.ui.activity;

import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.widget.SelectionListener;

final class HotOptionSelectListener implements SelectionListener {
	final CorrectHotOptionActivity hotOptionActivity;

	HotOptionSelectListener(CorrectHotOptionActivity activity) {
		hotOptionActivity = activity;
	}

	@Override
	public final void onSelected(int index) {
		hotOptionActivity.nameText.setText(((ContractInfo) hotOptionActivity.getContractList().get(index)).name);
		new HotOptionSaveThread(this, index).start();
	}
}
