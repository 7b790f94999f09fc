/*
 * Reuses the password-change screen: after the parent's onCreate it sets passwordType to 2, so
 * submit sends type 2, and it changes the title.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.os.Bundle;
import android.widget.TextView;

import com.glzq.mhdcx.R;

/**
 * Changes the identity password: the password screen with 6023 type 2.
 */
public class EditIdentifyPassword extends EditPassWordActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        passwordType = 2;
        ((TextView) findViewById(R.id.ep_title)).setText(R.string.ep_identify_title);
    }
}
