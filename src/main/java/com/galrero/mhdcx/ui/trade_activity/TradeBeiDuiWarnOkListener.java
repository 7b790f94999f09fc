/*
 * Button listener for the warning shown when request 6106 fails; its onClick does nothing.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.view.View;

final class TradeBeiDuiWarnOkListener implements View.OnClickListener {
    TradeBeiDuiWarnOkListener(TradeBeiDuiHandler handler) {
    }

    @Override
    public final void onClick(View view) {
    }
}
