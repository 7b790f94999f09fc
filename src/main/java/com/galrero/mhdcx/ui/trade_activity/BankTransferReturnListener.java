package com.galrero.mhdcx.ui.trade_activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.galrero.mhdcx.app.AppManager;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.ui.main_activity.MainTabActivity;

/**
 * Return button of the bank transfer screen. It resets the shared trade service state, then
 * reopens the main tab activity on tab 2.
 */
final class BankTransferReturnListener implements View.OnClickListener {
    final BankSecuritiesTransferActivity activity;

    BankTransferReturnListener(BankSecuritiesTransferActivity bankSecuritiesTransferActivity) {
        this.activity = bankSecuritiesTransferActivity;
    }

    @Override
    public final void onClick(View view) {
        // Only the trade handler is cleared here. The data source handler is left as it is, unlike
        // the history and locking screens.
        this.activity.tradeService.setTradeHandler((Handler) null);
        this.activity.tradeService.quoteConnector.close();
        this.activity.tradeService.tradeOpened = false;
        this.activity.tradeService.quoteBook.enabled = false;
        this.activity.tradeService.setLastStock((ContractInfo) null);
        this.activity.tradeService.quoteBook.clearAll();

        Intent intent = new Intent();
        AppManager.getInstance();
        MainTabActivity mainTabActivity = AppManager.getMainTabActivity();
        if (mainTabActivity != null) {
            mainTabActivity.setCurrentTab(2);
        }

        // The intent class is built from the trade service context, not from this activity.
        intent.setClass(this.activity.tradeService, MainTabActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
