package com.galrero.mhdcx.ui.main_activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;

import com.galrero.mhdcx.app.MyApp;

/**
 * The trade tab: hosts the trade login screen and, after login, the trade detail screen.
 */
public class TradeGroupTabActivity extends ActivityGroup {
    public static TradeGroupTabActivity instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        showLogin();
    }

    // After a logout (trade screens' exit, lock timeout) the tab shows the login screen again.
    @Override
    protected void onResume() {
        super.onResume();
        if (!((MyApp) getApplication()).tradeOpened && getLocalActivityManager().getActivity("TradeLoginActivity") == null) {
            getLocalActivityManager().removeAllActivities();
            showLogin();
        }
    }

    private void showLogin() {
        Intent intent = new Intent(this, TradeLoginActivity.class);
        setContentView(getLocalActivityManager().startActivity("TradeLoginActivity", intent).getDecorView());
    }
}
