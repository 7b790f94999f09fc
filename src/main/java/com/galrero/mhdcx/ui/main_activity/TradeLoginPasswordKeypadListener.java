/*
 * Keeps the activity's plain password and the masked passwordEdit in step. A digit key adds one
 * digit and one star, delete removes one of each, and the done key closes the keypad popup.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.view.View;
import android.widget.Button;

import com.glzq.mhdcx.R;

/**
 * Click listener for the password keypad popup.
 * Handles digit buttons, delete, and done.
 */
final class TradeLoginPasswordKeypadListener implements View.OnClickListener {
    private final TradeLoginActivity activity;

    TradeLoginPasswordKeypadListener(TradeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        TradeLoginActivity act = activity;
        switch (v.getId()) {
            case R.id.btn_digit_1:
            case R.id.btn_digit_2:
            case R.id.btn_digit_3:
            case R.id.btn_digit_4:
            case R.id.btn_digit_5:
            case R.id.btn_digit_6:
            case R.id.btn_digit_7:
            case R.id.btn_digit_8:
            case R.id.btn_digit_9:
            case R.id.btn_digit_0:
                String digit = ((Button) v).getText().toString();
                // An empty field starts over: password is replaced by the digit instead of
                // appended to, which discards anything left from before.
                if (act.passwordEdit.getText().length() == 0) {
                    act.password = digit;
                    act.passwordEdit.setText("*");
                } else if (digit != null) {
                    // For example, with password "12" and the field showing "**", pressing 3
                    // passes "3" to appendPassword and the field shows "***".
                    String masked = act.passwordEdit.getText().toString() + "*";
                    act.appendPassword(digit);
                    act.passwordEdit.setText(masked);
                }
                break;

            case R.id.btn_digit_delete:
                // Delete on an empty field does nothing. Otherwise "***" becomes "**" and the last
                // character of password is cut, which relies on one star per stored digit.
                if (act.passwordEdit.getText().length() > 0) {
                    String current = act.passwordEdit.getText().toString();
                    String trimmed = current.substring(0, current.length() - 1);
                    act.password = act.password.substring(0, act.password.length() - 1);
                    act.passwordEdit.setText(trimmed);
                }
                break;

            case R.id.btn_digit_wancheng:
                // Done only hides the popup, and the entered password stays in the activity.
                act.passwordKeyboard.dismiss();
                break;

            default:
                break;
        }
    }
}
