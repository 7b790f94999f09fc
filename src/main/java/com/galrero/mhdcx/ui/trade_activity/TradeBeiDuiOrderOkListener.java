/*
 * Button listener for the warning shown when request 6104 fails; its onClick does nothing.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.view.View;

final class TradeBeiDuiOrderOkListener implements View.OnClickListener {
    TradeBeiDuiOrderOkListener(TradeBeiDuiHandler handler) {
    }

    @Override
    public final void onClick(View view) {
    }
}
