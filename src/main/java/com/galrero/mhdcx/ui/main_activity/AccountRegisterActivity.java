/*
 * Shows the account opening layout and gives each of its six entry views its own listener class,
 * built with this activity.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.app.Activity;
import android.os.Bundle;

import com.glzq.mhdcx.R;

/**
 * The account opening screen reached from the trade login; its six entries have no action yet.
 */
public class AccountRegisterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_register);
        // Each entry has a separate listener class, so changing what one entry does means editing
        // only that class.
        findViewById(R.id.register_entry1).setOnClickListener(new AccountRegisterFirstNoOpClickListener(this));
        findViewById(R.id.register_entry2).setOnClickListener(new AccountRegisterSecondNoOpClickListener(this));
        findViewById(R.id.register_entry3).setOnClickListener(new AccountRegisterThirdNoOpClickListener(this));
        findViewById(R.id.register_entry4).setOnClickListener(new AccountRegisterFourthNoOpClickListener(this));
        findViewById(R.id.register_entry5).setOnClickListener(new AccountRegisterFifthNoOpClickListener(this));
        findViewById(R.id.register_entry6).setOnClickListener(new AccountRegisterSixthNoOpClickListener(this));
    }
}
