/*
 * Opens the price keypad when the order input is tapped. On a finger lift with a record selected,
 * it sets the panel's keypad mode from the record's market and blocks the system keyboard. It then
 * either builds the PriceKeyboardPopup and stores it on the panel, or refreshes the stored one
 * with the current state. In both cases the popup is shown at the bottom of the main order view.
 */
package com.galrero.mhdcx.trade;

import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.quote.model.QuoteBook;
import com.galrero.mhdcx.view.PriceKeyboardPopup;

final class OrderInputTouchListener implements View.OnTouchListener {
    final OrderPanel owner;

    OrderInputTouchListener(OrderPanel panel) {
        owner = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && owner.selectedRecord != null) {
            boolean isOption;
            // The SZ market (1021) uses keypad mode 3; all others use mode 2.
            if (QuoteBook.marketIdOf(owner.selectedRecord.code) == 1021) {
                isOption = true;
            } else {
                isOption = false;
            }
            if (isOption) {
                owner.keypadMode = 3;
            } else {
                owner.keypadMode = 2;
            }

            // TYPE_NULL keeps the soft keyboard closed, so the field is edited only through the
            // popup; keypadMode is set first so the popup gets the new mode.
            owner.input.setInputType(InputType.TYPE_NULL);
            owner.updateKeyboard();

            if (owner.keypad == null) {
                owner.keypad = new PriceKeyboardPopup(
                        owner.activity, owner.app.tradeDetailActivity,
                        owner.priceInfo, owner.input, owner.priceView, owner.resetView,
                        owner.selectedIndex, owner.keypadMode, owner.foxChecked);
                owner.keypad.showAtLocation(
                        (View) owner.rootView.findViewById(R.id.main_order), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                // activity, the detail activity and priceInfo go in only when the popup is built;
                // later taps pass just the views, selection, mode and foxChecked.
                owner.keypad.update(owner.input, owner.priceView, owner.resetView,
                        owner.selectedIndex, owner.keypadMode, owner.foxChecked);
                owner.keypad.showAtLocation(
                        (View) owner.rootView.findViewById(R.id.main_order), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
        // Returning false does not consume the event, so the input view still gets its normal
        // handling of the tap.
        return false;
    }
}
