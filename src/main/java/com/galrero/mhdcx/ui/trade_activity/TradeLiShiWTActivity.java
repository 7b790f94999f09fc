/*
 * The orders history screen. It passes function 6052 and its title to the base screen and supplies
 * its own handler and listeners. Its records are read with readEntrustHistory into the adapter's
 * data.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.app.DatePickerDialog;
import android.os.Handler;
import android.view.View;

import com.glzq.mhdcx.R;

/**
 * 历史委托: the account's orders (6052).
 */
public class TradeLiShiWTActivity extends TradeLiShiActivity {
    public TradeLiShiWTActivity() {
        super(6052, R.string.more_history_orders);
    }

    Handler createHandler() {
        return new TradeLiShiWTHandler(this);
    }

    View.OnClickListener returnListener() {
        return new TradeLiShiWTReturnListener(this);
    }

    View.OnClickListener exitListener() {
        return new TradeLiShiWTExitListener(this);
    }

    DatePickerDialog.OnDateSetListener dateSetListener() {
        return new TradeLiShiWTDateSetListener(this);
    }

    void readHistory() {
        app.quoteBook.readEntrustHistory(adapter.data);
    }
}
