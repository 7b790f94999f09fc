/*
 * Leaves EditPassWordActivity on click after resetting app-wide trade state: the trade handler is
 * cleared, the quote connector closed, tradeOpened set false, the quote book disabled and emptied,
 * and the last stock removed. It then selects tab 2 on the main tab activity if one is registered,
 * starts MainTabActivity and finishes.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.galrero.mhdcx.app.AppManager;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.ui.main_activity.MainTabActivity;

final class EditPassWordExitListener implements View.OnClickListener {
    final EditPassWordActivity activity;

    EditPassWordExitListener(EditPassWordActivity editPassWordActivity) {
        this.activity = editPassWordActivity;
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
        MainTabActivity mainTabActivity = AppManager.getMainTabActivity();
        if (mainTabActivity != null) {
            mainTabActivity.setCurrentTab(2);
        }

        // Unlike the bank transfer listeners, this one passes the activity itself as the intent's
        // Context.
        intent.setClass(this.activity, MainTabActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
