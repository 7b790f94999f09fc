/*
 * Touch listener for the position fragment's layout. It returns true for every event, so each
 * touch ends there and is not passed on for further handling.
 */
package com.galrero.mhdcx.trade;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
    final PositionFragment owner;

    ConsumeTouchListener(PositionFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
