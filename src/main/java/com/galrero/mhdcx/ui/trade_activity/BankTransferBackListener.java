package com.galrero.mhdcx.ui.trade_activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.galrero.mhdcx.app.AppManager;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.ui.main_activity.MainTabActivity;

/**
 * Back button of the bank transfer screen. It performs the same reset and navigation as
 * BankTransferReturnListener.
 */
final class BankTransferBackListener implements View.OnClickListener {
    final BankSecuritiesTransferActivity activity;

    BankTransferBackListener(BankSecuritiesTransferActivity bankSecuritiesTransferActivity) {
        this.activity = bankSecuritiesTransferActivity;
    }

    @Override
    public final void onClick(View view) {
        // Keep this sequence identical to BankTransferReturnListener if either one changes.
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

        // The intent uses the trade service context, like the return button does.
        intent.setClass(this.activity.tradeService, MainTabActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
