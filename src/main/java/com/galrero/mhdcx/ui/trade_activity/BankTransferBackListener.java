/*
 * Handles a click on BankSecuritiesTransferActivity that leaves the screen. It resets the trade
 * and quote state held on the activity's app object, then switches the main tab activity to tab 2
 * when AppManager has one. Finally it starts MainTabActivity and finishes the current activity.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.galrero.mhdcx.app.AppManager;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.ui.main_activity.MainTabActivity;

final class BankTransferBackListener implements View.OnClickListener {
    final BankSecuritiesTransferActivity activity;

    BankTransferBackListener(BankSecuritiesTransferActivity bankSecuritiesTransferActivity) {
        this.activity = bankSecuritiesTransferActivity;
    }

    @Override
    public final void onClick(View view) {
        // These resets run before the intent is built, so MainTabActivity starts with tradeOpened
        // false and the quote book disabled and emptied.
        this.activity.app.setTradeHandler((Handler) null);
        this.activity.app.quoteConnector.close();
        this.activity.app.tradeOpened = false;
        this.activity.app.quoteBook.enabled = false;
        this.activity.app.setLastStock((ContractInfo) null);
        this.activity.app.quoteBook.clearAll();

        Intent intent = new Intent();
        AppManager.getInstance();
        MainTabActivity mainTabActivity = AppManager.getMainTabActivity();
        if (mainTabActivity != null) {
            mainTabActivity.setCurrentTab(2);
        }

        intent.setClass(this.activity.app, MainTabActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
