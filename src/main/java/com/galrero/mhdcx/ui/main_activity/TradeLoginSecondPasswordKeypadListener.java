/*
 * Keeps the activity's plain secondPassword and the masked secondPasswordEdit in step. A digit key
 * adds one digit and one star, delete removes one of each, and the done key closes the second
 * keypad popup.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.view.View;
import android.widget.Button;

import com.glzq.mhdcx.R;

/**
 * Click listener for the second password keypad popup.
 * Handles digit buttons, delete, and done for the second password field.
 */
final class TradeLoginSecondPasswordKeypadListener implements View.OnClickListener {
    private final TradeLoginActivity activity;

    TradeLoginSecondPasswordKeypadListener(TradeLoginActivity activity) {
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
                // An empty field starts over: secondPassword is replaced by the digit instead of
                // appended to, which drops anything left from before.
                if (act.secondPasswordEdit.getText().length() == 0) {
                    act.secondPassword = digit;
                    act.secondPasswordEdit.setText("*");
                } else if (digit != null) {
                    // For example, with secondPassword "45" and the field showing "**", pressing 6
                    // passes "6" to appendSecondPassword and the field shows "***".
                    String masked = act.secondPasswordEdit.getText().toString() + "*";
                    act.appendSecondPassword(digit);
                    act.secondPasswordEdit.setText(masked);
                }
                break;

            case R.id.btn_digit_delete:
                // Delete on an empty field does nothing. Otherwise "***" becomes "**" and the last
                // character of secondPassword is cut, which relies on one star per stored digit.
                if (act.secondPasswordEdit.getText().length() > 0) {
                    String current = act.secondPasswordEdit.getText().toString();
                    String trimmed = current.substring(0, current.length() - 1);
                    act.secondPassword = act.secondPassword.substring(0, act.secondPassword.length() - 1);
                    act.secondPasswordEdit.setText(trimmed);
                }
                break;

            case R.id.btn_digit_wancheng:
                // Done only hides the popup, and the entered second password stays in the
                // activity.
                act.secondPasswordKeyboard.dismiss();
                break;

            default:
                break;
        }
    }
}
