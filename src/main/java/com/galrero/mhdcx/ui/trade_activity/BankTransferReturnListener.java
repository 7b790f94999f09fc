/*
 * Performs the same exit as BankTransferBackListener for another click on
 * BankSecuritiesTransferActivity. It clears the app's trade handler, closes the quote connector
 * and marks trade closed. It also disables and empties the quote book and drops the last stock,
 * then returns to MainTabActivity.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.galrero.mhdcx.app.AppManager;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.ui.main_activity.MainTabActivity;

final class BankTransferReturnListener implements View.OnClickListener {
    final BankSecuritiesTransferActivity activity;

    BankTransferReturnListener(BankSecuritiesTransferActivity bankSecuritiesTransferActivity) {
        this.activity = bankSecuritiesTransferActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.app.setTradeHandler((Handler) null);
        this.activity.app.quoteConnector.close();
        this.activity.app.tradeOpened = false;
        this.activity.app.quoteBook.enabled = false;
        this.activity.app.setLastStock((ContractInfo) null);
        this.activity.app.quoteBook.clearAll();

        Intent intent = new Intent();
        AppManager.getInstance();
        // getMainTabActivity can return null; the tab switch is then skipped, but MainTabActivity
        // is still started.
        MainTabActivity mainTabActivity = AppManager.getMainTabActivity();
        if (mainTabActivity != null) {
            mainTabActivity.setCurrentTab(2);
        }

        // The app object, not the activity, serves as the intent's Context here.
        intent.setClass(this.activity.app, MainTabActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
