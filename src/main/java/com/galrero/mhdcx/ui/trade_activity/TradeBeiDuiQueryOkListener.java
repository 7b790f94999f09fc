/*
 * Button listener for the warning shown when request 6105 fails; its onClick does nothing.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.view.View;

final class TradeBeiDuiQueryOkListener implements View.OnClickListener {
    TradeBeiDuiQueryOkListener(TradeBeiDuiHandler handler) {
    }

    @Override
    public final void onClick(View view) {
    }
}
