package com.galrero.mhdcx.ui.main_activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;

/**
 * The trade tab: hosts the trade login screen and, after login, the trade detail screen.
 */
public class TradeGroupTabActivity extends ActivityGroup {
    public static TradeGroupTabActivity instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        Intent intent = new Intent(this, TradeLoginActivity.class);
        setContentView(getLocalActivityManager().startActivity("TradeLoginActivity", intent).getDecorView());
    }
}
