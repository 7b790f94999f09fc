/*
 * Runs a covered lock/unlock screen in two modes that share one list view. A timer task starts the
 * first load shortly after onCreate. reloadData shows a progress dialog and requests 6106 in mode
 * 0 or 6103 in mode 1; TradeBeiDuiHandler hands those replies to onLockableLoaded or
 * onRecordsLoaded. Picking an underlying, from the list or from the code label's dialog, sets
 * selectedIndex. updateSelection then shows it and sends two 6104 queries, whose seqs in
 * requestCodes let their answers fill maxAmounts. submit sends a 6105 for the typed quantity, and
 * after it the maximums are asked for again.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.mhdcx.adapter.ProductDataAdapter;
import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.quote.model.HoldingData;
import com.glzq.mhdcx.R;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Covered lock and unlock: the lockable underlyings (6106) with their maximum quantities (6104),
 * lock/unlock (6105) and the lock records (6103). TradeBeiDuiHandler takes the replies.
 */
public class TradeBeiDuiSuoDingActivity extends Activity {
    MyApp app;
    Context context;
    /**
     * The TradeBeiDuiHandler made in onCreate; onResume installs it on the connector.
     */
    Handler handler;
    TradeCallback callback;
    // Seqs of the lock ('3') and unlock ('4') 6104 requests, and their maximum quantities.
    int[] requestCodes = new int[2];
    String[] maxAmounts = {"", ""};
    // 0: the lockable list and the input, 1: the lock records.
    int mode;
    /**
     * -1 while nothing is chosen; submit sends nothing and the after-lock helper skips the refresh
     * until a row is picked.
     */
    int selectedIndex = -1;
    /**
     * A cursor table: select(i) moves to a row and getString then reads that row, so every read
     * here calls select first.
     */
    HoldingData pages = new HoldingData();
    /**
     * One "code name" label for each row of pages, in the same order, so a dialog index is also a
     * row index.
     */
    ArrayList items = new ArrayList();
    private HoldingData records = new HoldingData();
    private ProductDataAdapter pageAdapter;
    private ProductDataAdapter recordAdapter;
    private ListView listView;
    private TextView codeText;
    private EditText amountEdit;
    private ProgressDialog progressDialog;
    /**
     * Cancelled in onDestroy, so the first-load task does not run if the screen is destroyed
     * within the 100 ms.
     */
    private Timer timer;
    private TradeBeiDuiPageSelectListener pageSelectListener;
    private TradeBeiDuiReturnListener returnListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_beidui);
        app = (MyApp) getApplication();
        context = this;
        handler = new TradeBeiDuiHandler(this);
        // Each adapter keeps its own table; switching mode swaps the adapter instead of reloading
        // rows into one table.
        pageAdapter = new ProductDataAdapter(this, pages, true);
        recordAdapter = new ProductDataAdapter(this, records, false);
        listView = (ListView) findViewById(R.id.bd_list);
        listView.setAdapter(pageAdapter);
        listView.setOnItemClickListener(new TradeBeiDuiItemClickListener(this));
        codeText = (TextView) findViewById(R.id.bd_code);
        amountEdit = (EditText) findViewById(R.id.bd_amount);
        pageSelectListener = new TradeBeiDuiPageSelectListener(this);
        codeText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog lists items as they are when the label is tapped, and it is empty
                // before the first 6106 reply.
                new AlertDialog.Builder(context).setItems((String[]) items.toArray(new String[0]),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                pageSelectListener.onSelected(which);
                            }
                        }).show();
            }
        });
        findViewById(R.id.bd_lock).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submit('3');
            }
        });
        findViewById(R.id.bd_unlock).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submit('4');
            }
        });
        findViewById(R.id.bd_tab_lock).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setMode(0);
            }
        });
        findViewById(R.id.bd_tab_records).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setMode(1);
            }
        });
        returnListener = new TradeBeiDuiReturnListener(this);
        findViewById(R.id.bd_return).setOnClickListener(returnListener);
        findViewById(R.id.bd_exit).setOnClickListener(new TradeBeiDuiExitListener(this));
        findViewById(R.id.bd_input).setOnClickListener(new TradeBeiDuiInputListener(this));
        findViewById(R.id.bd_title).setOnClickListener(new TradeBeiDuiTitleListener(this));
        // The first load, once the screen is up.
        timer = new Timer();
        // Runs once, 100 ms after scheduling.
        timer.schedule(new TradeBeiDuiTimerTask(this), 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        app.quoteConnector.setHandler(handler);
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped and an open progress dialog closed before the activity is torn
        // down.
        timer.cancel();
        dismissProgress();
        super.onDestroy();
    }

    private void setMode(int m) {
        mode = m;
        // The input area is shown only in mode 0; records are read-only.
        findViewById(R.id.bd_input).setVisibility(m == 0 ? View.VISIBLE : View.GONE);
        listView.setAdapter(m == 0 ? pageAdapter : recordAdapter);
        // Every mode tap reloads, even when the mode does not change.
        reloadData();
    }

    void reloadData() {
        // showProgress reuses a dialog that is still open, so a reload during a pending query
        // opens no second one.
        showProgress();
        app.quoteConnector.sendRequest(mode == 0 ? 6106 : 6103, null);
    }

    void clearInput() {
        amountEdit.setText("");
    }

    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "", "正在查询...");
        }
    }

    void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    // 6106 reply: the lockable underlyings.
    void onLockableLoaded() {
        // items is cleared and rebuilt on every reply; with 2 rows it ends with 2 labels, in row
        // order.
        app.quoteBook.readLockables(pages);
        items.clear();
        for (int i = 0; i < pages.count; i++) {
            pages.select(i);
            items.add(pages.getString(63) + " " + pages.getString(64));
        }
        pageAdapter.notifyDataSetChanged();
    }

    // 6103 reply: the lock and unlock records.
    void onRecordsLoaded() {
        app.quoteBook.countLockRecords(records, true);
        recordAdapter.notifyDataSetChanged();
    }

    // Shows the chosen underlying and asks for its maximum lock and unlock quantities.
    void updateSelection() {
        // The cursor is moved to the chosen row before code, market and name are read.
        pages.select(selectedIndex);
        String code = pages.getString(63);
        String market = pages.getString(54);
        codeText.setText(code + " " + pages.getString(64));
        // The old maximums are cleared and shown blank at once, so values from the last underlying
        // don't stay while the new answers are pending.
        maxAmounts[0] = "";
        maxAmounts[1] = "";
        refreshMaxAmounts();
        String holder = app.quoteBook.findShareholder(market);
        String seat = app.quoteBook.findSeat(market);
        // Each send returns the request's seq, kept so a reply can be told apart as the lock or
        // the unlock maximum.
        requestCodes[0] = app.quoteConnector.sendQueryLockMax(code, market, holder, seat, '3');
        requestCodes[1] = app.quoteConnector.sendQueryLockMax(code, market, holder, seat, '4');
    }

    void refreshMaxAmounts() {
        ((TextView) findViewById(R.id.bd_lock_max)).setText(maxAmounts[0]);
        ((TextView) findViewById(R.id.bd_unlock_max)).setText(maxAmounts[1]);
    }

    // Locks ('3') or unlocks ('4') the typed quantity of the chosen underlying.
    private void submit(char type) {
        // Without a selection nothing is sent and no dialog opens.
        if (selectedIndex < 0) {
            return;
        }
        pages.select(selectedIndex);
        String market = pages.getString(54);
        // The quantity is sent as typed; the dialog shows until dismissProgress is called.
        showProgress();
        app.quoteConnector.sendLockOrder(pages.getString(63), market, app.quoteBook.findShareholder(market),
                amountEdit.getText().toString(), app.quoteBook.findSeat(market), type);
    }

    // After a lock or unlock: the maximum quantities again.
    static void access$600(TradeBeiDuiSuoDingActivity a) {
        // Skipped while nothing is selected, since updateSelection would select row -1.
        if (a.selectedIndex >= 0) {
            a.updateSelection();
        }
    }

    // Trade lock timeout: the session ends as with the return button.
    static void access$800(TradeBeiDuiSuoDingActivity a) {
        // A null view is passed, as if the return button had been pressed.
        a.returnListener.onClick(null);
    }

    // Link lost: the same.
    static void access$900(TradeBeiDuiSuoDingActivity a) {
        a.returnListener.onClick(null);
    }
}
