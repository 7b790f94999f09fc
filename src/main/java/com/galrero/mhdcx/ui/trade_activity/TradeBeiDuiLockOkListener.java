/*
 * Button listener for the warning shown when request 6103 fails; its onClick does nothing.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.view.View;

final class TradeBeiDuiLockOkListener implements View.OnClickListener {
    TradeBeiDuiLockOkListener(TradeBeiDuiHandler handler) {
    }

    @Override
    public final void onClick(View view) {
    }
}
