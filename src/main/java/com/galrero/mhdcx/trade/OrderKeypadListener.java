/*
 * Handles the buttons of the custom price keypad for an OrderPanel. A digit or point replaces the
 * input when the input is empty or a preset price is selected (selectedIndex not -1), and
 * otherwise appends to it; either way the preset selection is cleared. Reset, confirm and the FOK
 * toggle work through the panel's keypad popup. Four of the six branches end with refreshInput and
 * then updateState.
 */
package com.galrero.mhdcx.trade;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.view.PriceKeyboardPopup;

final class OrderKeypadListener implements View.OnClickListener {
    final OrderPanel owner;

    OrderKeypadListener(OrderPanel panel) {
        owner = panel;
    }

    @Override
    public void onClick(View v) {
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
                String text = ((Button) v).getText().toString();
                // Example: input "1.2" with no preset and key 5 gives "1.25"; with a preset
                // selected, the same key gives "5".
                if (owner.input.getText().length() == 0 || owner.selectedIndex != -1) {
                    owner.input.setText(text);
                } else if (text != null) {
                    text = owner.input.getText().toString() + text;
                    owner.input.setText(text);
                }
                owner.selectedIndex = -1;
                owner.refreshInput();
                owner.updateState();
                break;

            case R.id.btn_digit_dian:
                if (owner.input.getText().length() == 0 || owner.selectedIndex != -1) {
                    owner.input.setText(".");
                } else {
                    String curr = owner.input.getText().toString() + ".";
                    owner.input.setText(curr);
                }
                owner.selectedIndex = -1;
                owner.refreshInput();
                owner.updateState();
                break;

            // With a preset selected, delete empties the field but, unlike the digit keys, leaves
            // selectedIndex as it is; otherwise it removes the last character and does nothing on
            // an empty field.
            case R.id.btn_digit_delete:
                if (owner.selectedIndex != -1) {
                    owner.input.setText("");
                } else if (owner.input.getText().length() > 0) {
                    String result = owner.input.getText().toString();
                    result = result.substring(0, result.length() - 1);
                    owner.input.setText(result);
                }
                owner.refreshInput();
                owner.updateState();
                break;

            case R.id.order_fuwei:
                // Reset works only while resetView is visible: it hides the button and sets the
                // first preset price.
                if (owner.resetView.getVisibility() == View.VISIBLE) {
                    owner.resetView.setVisibility(View.GONE);
                    owner.setPrice(PriceKeyboardPopup.presets[0]);
                    owner.refreshInput();
                    owner.updateState();
                }
                break;

            case R.id.key_btn_confirm:
                // The popup's selection is adopted only when check returns 0: a preset index
                // copies the popup's value into the price, and -1 keeps the typed text. The popup
                // is dismissed whatever check returns.
                if (owner.keypad.check() == 0) {
                    owner.selectedIndex = owner.keypad.selected;
                    if (owner.selectedIndex != -1) {
                        text = owner.keypad.value;
                        owner.setPrice(text);
                    }
                }
                owner.refreshInput();
                owner.keypad.dismiss();
                owner.updateState();
                break;

            case R.id.key_fok:
                // Flips foxChecked and its icon, then passes the new state to both the panel and
                // the popup so that they agree.
                if (owner.foxChecked) {
                    owner.foxChecked = false;
                    ((ImageView) v).setImageResource(R.drawable.order_fox02);
                } else {
                    owner.foxChecked = true;
                    ((ImageView) v).setImageResource(R.drawable.order_fox03);
                }
                OrderPanel.setFoxState(owner, owner.foxChecked);
                owner.keypad.setFox(owner.foxChecked);
                break;
        }
    }
}
