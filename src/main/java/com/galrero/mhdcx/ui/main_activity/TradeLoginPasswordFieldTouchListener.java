/*
 * When a touch on the password field is released, suppresses the system keyboard and shows the
 * app's own keypad popup at the bottom centre of the trade_login view. The popup is created on
 * first use and reused on every later release.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.view.PasswordKeyboardPopup;

/**
 * Touch listener for the password EditText field.
 * Shows a keypad popup when the touch is released.
 */
final class TradeLoginPasswordFieldTouchListener implements View.OnTouchListener {
    private final TradeLoginActivity activity;

    TradeLoginPasswordFieldTouchListener(TradeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // TYPE_NULL and hideSoftInput keep the system keyboard from opening together with the
            // keypad.
            activity.passwordEdit.setInputType(InputType.TYPE_NULL);
            activity.hideSoftInput(activity.passwordEdit);
            // A new popup receives passwordEdit and passwordKeyListener in its constructor. A
            // reused popup is rebound to passwordEdit through setEditText.
            if (activity.passwordKeyboard == null) {
                activity.passwordKeyboard = new PasswordKeyboardPopup(activity.context,
                        activity.passwordKeyListener, activity.passwordEdit);
                activity.passwordKeyboard.setOutsideTouchable(true);
                // A popup that is not focusable leaves the input focus with the EditText.
                activity.passwordKeyboard.setFocusable(false);
                activity.passwordKeyboard.showAtLocation((View) activity.findViewById(R.id.trade_login),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                activity.passwordKeyboard.setEditText(activity.passwordEdit);
                activity.passwordKeyboard.setOutsideTouchable(true);
                activity.passwordKeyboard.setFocusable(false);
                activity.passwordKeyboard.showAtLocation((View) activity.findViewById(R.id.trade_login),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
        // Returning false lets the EditText handle the touch as well.
        return false;
    }
}
