/*
 * When a touch on the second password field is released, suppresses the system keyboard and shows
 * the app's keypad popup for that field at the bottom centre of the trade_login view. The popup is
 * built once and reused on every later release.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.view.PasswordKeyboardPopup;

/**
 * Touch listener for the second password field.
 */
final class TradeLoginSecondPasswordFieldTouchListener implements View.OnTouchListener {
    private final TradeLoginActivity activity;

    TradeLoginSecondPasswordFieldTouchListener(TradeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP opens the keypad. Down and move events return at once.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }

        // TYPE_NULL and hideSoftInput keep the system keyboard from opening together with the
        // keypad.
        activity.secondPasswordEdit.setInputType(InputType.TYPE_NULL);
        activity.hideSoftInput(activity.secondPasswordEdit);
        // A new popup receives secondPasswordEdit and secondPasswordKeyListener in its
        // constructor. A reused one is rebound to the field through setEditText.
        if (activity.secondPasswordKeyboard == null) {
            activity.secondPasswordKeyboard = new PasswordKeyboardPopup(activity.context,
                    activity.secondPasswordKeyListener, activity.secondPasswordEdit);
            activity.secondPasswordKeyboard.setOutsideTouchable(true);
            // A popup that is not focusable leaves the input focus with the EditText.
            activity.secondPasswordKeyboard.setFocusable(false);
            activity.secondPasswordKeyboard.showAtLocation((View) activity.findViewById(R.id.trade_login),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            activity.secondPasswordKeyboard.setEditText(activity.secondPasswordEdit);
            activity.secondPasswordKeyboard.setOutsideTouchable(true);
            activity.secondPasswordKeyboard.setFocusable(false);
            activity.secondPasswordKeyboard.showAtLocation((View) activity.findViewById(R.id.trade_login),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        // Returning false lets the EditText handle the touch too.
        return false;
    }
}
