/*
 * Click listener for TradeBeiDuiSuoDingActivity whose onClick does nothing; it stores no
 * reference.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.view.View;

final class TradeBeiDuiInputListener implements View.OnClickListener {
    TradeBeiDuiInputListener(TradeBeiDuiSuoDingActivity tradeBeiDuiSuoDingActivity) {
    }

    @Override
    public final void onClick(View view) {
    }
}
