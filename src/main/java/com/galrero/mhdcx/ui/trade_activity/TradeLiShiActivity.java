/*
 * The shared base of the two history screens. Each subclass supplies the function number, the
 * title string, the reply handler, the return, exit and date listeners, and the method that reads
 * its records into the adapter. onCreate sets both ends of the range to today. The query button
 * shows a progress dialog and sends the function with the range as "170:start|171:end".
 * refreshHistoryList and closeProgressDialog are the steps left for the reply side.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.c.DateUtil;
import com.glzq.mhdcx.R;

/**
 * A history screen: the account's records between a start and an end date, asked for with the screen's
 * function and 170/171 as yyyyMMdd.
 */
abstract class TradeLiShiActivity extends Activity {
    MyApp app;
    Context context;
    ProgressDialog progressDialog;
    Handler handler;
    TradeLiShiAdapter adapter;
    /**
     * function is the request number the query button sends; title is a string resource id.
     */
    private final int function;
    private final int title;
    // Which date the picker sets.
    boolean editingStartDate;
    /**
     * Months are kept 1-based here; pickDate subtracts 1 for the picker.
     */
    int startYear, startMonth, startDay, endYear, endMonth, endDay;
    String startDate, endDate;
    TextView startDateText, endDateText;

    TradeLiShiActivity(int function, int title) {
        this.function = function;
        this.title = title;
    }

    abstract Handler createHandler();

    abstract View.OnClickListener returnListener();

    abstract View.OnClickListener exitListener();

    abstract DatePickerDialog.OnDateSetListener dateSetListener();

    abstract void readHistory();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_lishi);
        app = (MyApp) getApplication();
        context = this;
        // Created here but only put on the connector in onResume, so it gets replies while this
        // screen is in front.
        handler = createHandler();
        ((TextView) findViewById(R.id.lishi_title)).setText(title);
        startDateText = (TextView) findViewById(R.id.lishi_start);
        endDateText = (TextView) findViewById(R.id.lishi_end);
        // Both dates start at today.
        String today = DateUtil.today();
        String[] ymd = today.split("-");
        startYear = endYear = Integer.parseInt(ymd[0]);
        startMonth = endMonth = Integer.parseInt(ymd[1]);
        startDay = endDay = Integer.parseInt(ymd[2]);
        startDate = endDate = ymd[0] + ymd[1] + ymd[2];
        startDateText.setText(today);
        endDateText.setText(today);
        startDateText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pickDate(true);
            }
        });
        endDateText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pickDate(false);
            }
        });
        findViewById(R.id.lishi_query).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only one progress dialog exists at a time; a second tap reuses it and sends the
                // request again.
                if (progressDialog == null) {
                    progressDialog = ProgressDialog.show(context, "", "正在查询...");
                }
                app.quoteConnector.sendRequest(function, "170:" + startDate + "|171:" + endDate);
            }
        });
        findViewById(R.id.lishi_return).setOnClickListener(returnListener());
        findViewById(R.id.lishi_exit).setOnClickListener(exitListener());
        adapter = new TradeLiShiAdapter(this);
        ((ListView) findViewById(R.id.lishi_list)).setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Takes the connector's replies back from any screen that set its own handler meanwhile.
        app.quoteConnector.setHandler(handler);
    }

    private void pickDate(boolean start) {
        editingStartDate = start;
        // DatePickerDialog months are 0-based, so stored month 1 is passed as 0.
        new DatePickerDialog(this, dateSetListener(), start ? startYear : endYear,
                (start ? startMonth : endMonth) - 1, start ? startDay : endDay).show();
    }

    final void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so the next query creates a new dialog.
            progressDialog = null;
        }
    }

    final void refreshHistoryList() {
        // The read must come first; otherwise the list would be notified with the old rows and
        // count.
        readHistory();
        adapter.notifyDataSetChanged();
    }

    // 202 (trade lock) and 204 (link lost): the exit button's logout.
    final void handleLoadTradeListFinished() {
        exitListener().onClick(null);
    }

    final void handleLoadFinished() {
        exitListener().onClick(null);
    }
}
