/*
 * Runs when the success notice built by EditPassWordHandler is confirmed, reaching the activity
 * through that handler. It clears the app's trade handler, closes the quote connector, sets
 * tradeOpened false, disables and empties the quote book and drops the last stock. It then shows
 * tab 2 on the main tab activity when AppManager has one, starts MainTabActivity and finishes
 * EditPassWordActivity.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.galrero.mhdcx.app.AppManager;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.ui.main_activity.MainTabActivity;

final class EditPassWordReturnListener implements View.OnClickListener {
    final EditPassWordHandler handler;

    EditPassWordReturnListener(EditPassWordHandler editPassWordHandler) {
        this.handler = editPassWordHandler;
    }

    @Override
    public final void onClick(View view) {
        this.handler.activity.app.setTradeHandler((Handler) null);
        this.handler.activity.app.quoteConnector.close();
        this.handler.activity.app.tradeOpened = false;
        this.handler.activity.app.quoteBook.enabled = false;
        this.handler.activity.app.setLastStock((ContractInfo) null);
        this.handler.activity.app.quoteBook.clearAll();

        Intent intent = new Intent();
        AppManager.getInstance();
        MainTabActivity mainTabActivity = AppManager.getMainTabActivity();
        if (mainTabActivity != null) {
            mainTabActivity.setCurrentTab(2);
        }

        intent.setClass(this.handler.activity, MainTabActivity.class);
        this.handler.activity.startActivity(intent);
        this.handler.activity.finish();
    }
}
