package com.galrero.mhdcx.ui.trade_activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.c.DateUtil;
import com.glzq.mhdcx.R;

/**
 * 历史委托: the account's orders between a start and an end date (6052 with 170/171 as yyyyMMdd).
 */
public class TradeLiShiWTActivity extends Activity {
    MyApp app;
    Context context;
    ProgressDialog progressDialog;
    TradeLiShiWTHandler handler;
    TradeLiShiAdapter adapter;
    // Which date the picker sets.
    boolean isStartDate;
    int startYear, startMonth, startDay, endYear, endMonth, endDay;
    String startDateString, endDateString;
    TextView startDateView, endDateView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_lishi);
        app = (MyApp) getApplication();
        context = this;
        handler = new TradeLiShiWTHandler(this);
        ((TextView) findViewById(R.id.lishi_title)).setText(R.string.more_history_orders);
        startDateView = (TextView) findViewById(R.id.lishi_start);
        endDateView = (TextView) findViewById(R.id.lishi_end);
        // Both dates start at today.
        String today = DateUtil.today();
        String[] ymd = today.split("-");
        startYear = endYear = Integer.parseInt(ymd[0]);
        startMonth = endMonth = Integer.parseInt(ymd[1]);
        startDay = endDay = Integer.parseInt(ymd[2]);
        startDateString = endDateString = ymd[0] + ymd[1] + ymd[2];
        startDateView.setText(today);
        endDateView.setText(today);
        startDateView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pickDate(true);
            }
        });
        endDateView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pickDate(false);
            }
        });
        findViewById(R.id.lishi_query).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (progressDialog == null) {
                    progressDialog = ProgressDialog.show(context, "", "正在查询...");
                }
                app.quoteConnector.sendRequest(6052, "170:" + startDateString + "|171:" + endDateString);
            }
        });
        findViewById(R.id.lishi_return).setOnClickListener(new TradeLiShiReturnListener(this));
        findViewById(R.id.lishi_exit).setOnClickListener(new TradeLiShiWTExitListener(this));
        adapter = new TradeLiShiAdapter(this);
        ((ListView) findViewById(R.id.lishi_list)).setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        app.quoteConnector.setHandler(handler);
    }

    private void pickDate(boolean start) {
        isStartDate = start;
        new DatePickerDialog(this, new TradeLiShiDateSetListener(this), start ? startYear : endYear,
                (start ? startMonth : endMonth) - 1, start ? startDay : endDay).show();
    }

    final void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    final void refreshHistoryList() {
        app.quoteBook.readMargins(adapter.data);
        adapter.notifyDataSetChanged();
    }

    // 202 (trade lock) and 204 (link lost): the exit button's logout.
    final void handleLoadTradeListFinished() {
        new TradeLiShiWTExitListener(this).onClick(null);
    }

    final void handleLoadFinished() {
        new TradeLiShiWTExitListener(this).onClick(null);
    }
}
