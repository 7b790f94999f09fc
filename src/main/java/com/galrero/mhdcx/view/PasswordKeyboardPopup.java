package com.galrero.mhdcx.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.glzq.mhdcx.R;

/**
 * The app's own digit keypad for password fields: ten digits, delete and done, all sent to one
 * click listener.
 */
public class PasswordKeyboardPopup extends PopupWindow {
    private static final int[] KEYS = {R.id.btn_digit_0, R.id.btn_digit_1, R.id.btn_digit_2, R.id.btn_digit_3,
            R.id.btn_digit_4, R.id.btn_digit_5, R.id.btn_digit_6, R.id.btn_digit_7, R.id.btn_digit_8,
            R.id.btn_digit_9, R.id.btn_digit_delete, R.id.btn_digit_wancheng};
    // The field the keypad types into.
    private EditText editText;

    public PasswordKeyboardPopup(Context context, View.OnClickListener listener, EditText editText) {
        super(LayoutInflater.from(context).inflate(R.layout.password_keyboard, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.editText = editText;
        for (int i = 0; i < KEYS.length; i++) {
            getContentView().findViewById(KEYS[i]).setOnClickListener(listener);
        }
    }

    public final void setEditText(EditText editText) {
        this.editText = editText;
    }
}
