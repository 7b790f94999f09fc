/*
 * Leaves TradeBeiDuiSuoDingActivity on click. Besides clearing the trade handler, it detaches the
 * handler from the quote connector before closing it. It then resets tradeOpened, the quote book
 * and the last stock, and asks activity.callback to reloadData when one is set. Navigation ends at
 * MainTabActivity, switched to tab 2 if AppManager holds one, and the activity finishes.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.galrero.mhdcx.app.AppManager;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.ui.main_activity.MainTabActivity;

final class TradeBeiDuiExitListener implements View.OnClickListener {
    final TradeBeiDuiSuoDingActivity activity;

    TradeBeiDuiExitListener(TradeBeiDuiSuoDingActivity tradeBeiDuiSuoDingActivity) {
        this.activity = tradeBeiDuiSuoDingActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.app.setTradeHandler((Handler) null);
        // Unlike the edit-password exits, this one also clears the quote connector's handler, and
        // does so before close is called.
        this.activity.app.quoteConnector.setHandler((Handler) null);
        this.activity.app.quoteConnector.close();
        this.activity.app.tradeOpened = false;
        this.activity.app.quoteBook.enabled = false;
        this.activity.app.setLastStock((ContractInfo) null);
        this.activity.app.quoteBook.clearAll();
        // callback is optional; with none set, the exit goes on without a reload.
        if (this.activity.callback != null) {
            this.activity.callback.reloadData();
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
