/*
 * The trades history screen. It passes function 6053 and its title to the base screen and supplies
 * its own handler and listeners. Its records are read with readDealHistory into the adapter's
 * data.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.app.DatePickerDialog;
import android.os.Handler;
import android.view.View;

import com.glzq.mhdcx.R;

/**
 * 历史成交: the account's trades (6053).
 */
public class TradeLiShiCJActivity extends TradeLiShiActivity {
    public TradeLiShiCJActivity() {
        super(6053, R.string.more_history_trades);
    }

    Handler createHandler() {
        return new TradeLiShiCJHandler(this);
    }

    View.OnClickListener returnListener() {
        return new TradeLiShiCJReturnListener(this);
    }

    View.OnClickListener exitListener() {
        return new TradeLiShiCJExitListener(this);
    }

    DatePickerDialog.OnDateSetListener dateSetListener() {
        return new TradeLiShiCJDateSetListener(this);
    }

    void readHistory() {
        app.quoteBook.readDealHistory(adapter.data);
    }
}
