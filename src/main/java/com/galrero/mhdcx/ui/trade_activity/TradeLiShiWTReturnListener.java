/*
 * Leaves TradeLiShiWTActivity on click. It clears the app's trade handler and the quote
 * connector's handler, closes the connector, and resets tradeOpened, the quote book and the last
 * stock. It dismisses progressDialog if one exists, then switches the main tab activity to tab 2
 * when AppManager has one, starts MainTabActivity and finishes.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.galrero.mhdcx.app.AppManager;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.ui.main_activity.MainTabActivity;

final class TradeLiShiWTReturnListener implements View.OnClickListener {
    final TradeLiShiWTActivity activity;

    TradeLiShiWTReturnListener(TradeLiShiWTActivity tradeLiShiWTActivity) {
        this.activity = tradeLiShiWTActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.app.setTradeHandler((Handler) null);
        this.activity.app.quoteConnector.setHandler((Handler) null);
        this.activity.app.quoteConnector.close();
        this.activity.app.tradeOpened = false;
        this.activity.app.quoteBook.enabled = false;
        this.activity.app.setLastStock((ContractInfo) null);
        this.activity.app.quoteBook.clearAll();
        // The progress dialog is closed before finish, so no dialog stays attached to the
        // finishing activity.
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }

        Intent intent = new Intent();
        AppManager.getInstance();
        MainTabActivity mainTabActivity = AppManager.getMainTabActivity();
        if (mainTabActivity != null) {
            mainTabActivity.setCurrentTab(2);
        }

        intent.setClass(this.activity, MainTabActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
