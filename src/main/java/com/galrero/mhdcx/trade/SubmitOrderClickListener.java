/*
 * Sends the panel's selected record through detailActivity with the panel's confirm flag, then
 * refreshes the panel using the activity's parent. Clicks from any view other than submitButton,
 * or made with no record selected, are ignored.
 */
package com.galrero.mhdcx.trade;

import android.view.View;

final class SubmitOrderClickListener implements View.OnClickListener {
    final OrderPanel owner;

    SubmitOrderClickListener(OrderPanel panel) {
        owner = panel;
    }

    @Override
    public void onClick(View v) {
        if (v == owner.submitButton && owner.selectedRecord != null) {
            owner.detailActivity.send(owner.selectedRecord, owner.confirm);
            OrderPanel.refreshPanel(owner, owner.getActivity().getParent());
        }
    }
}
