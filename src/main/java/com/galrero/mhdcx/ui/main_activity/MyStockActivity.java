/*
 * Shows the saved watch list as quote rows and keeps them current. onCreate hands stockList and
 * the header view to a QuoteAdapter and links the list to the header's horizontal scroller.
 * onResume makes this activity's handler the app's current handler and posts a start runnable, and
 * onPause posts a stop runnable. loadStocks rebuilds the rows from app.getMyStocks() and sends one
 * detail request for the options and their underlyings, while updateView only re-reads the
 * existing rows. RefreshTask polls app.stockDirty every second on the handler, and the delete
 * popup removes selectedStock and then rebuilds the rows.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.mhdcx.adapter.QuoteAdapter;
import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.protocol.PacketBuilder;
import com.galrero.mhdcx.tools.StockFormatUtil;
import com.galrero.mhdcx.view.HVListView;
import com.glzq.mhdcx.R;

import java.util.ArrayList;

/**
 * Watch list: the saved options as quote rows under a header that scrolls them sideways, redrawn on
 * each push and rebuilt when the list changes.
 */
public class MyStockActivity extends Activity {
    /**
     * Set in onCreate and also given to the adapter. Because it is static, it holds the header of
     * whichever instance was created last.
     */
    public static View rootView;
    public MyApp app;
    MyStockHandler handler;
    RefreshTask refreshTask = new RefreshTask();
    /**
     * The adapter receives this exact object at creation, so loadStocks clears and refills it in
     * place and never replaces it.
     */
    public ArrayList<AccountRecord> stockList = new ArrayList<AccountRecord>();
    /**
     * deleteSelected compares the saved entries against both its code and its market.
     */
    public ContractInfo selectedStock = new ContractInfo();
    public QuoteAdapter adapter;
    public HVListView listView;
    public PopupWindow stockPopup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mystock_activity);
        app = (MyApp) getApplication();
        handler = new MyStockHandler(this);
        rootView = findViewById(R.id.mystock_header);
        setTitles();
        listView = (HVListView) findViewById(R.id.mystock_list);
        // rootView must already be found, and setTitles must already have sized the cells inside
        // this scroller, before the list is linked to it.
        listView.header = (HorizontalScrollView) rootView.findViewById(R.id.horizontalScrollView1);
        listView.setOnTouchListener(new MyStockScrollTouchListener(this));
        listView.setOnItemLongClickListener(new MyStockItemLongClickListener(this));
        adapter = new QuoteAdapter(this, stockList, rootView);
        listView.setAdapter(adapter);
    }

    // The header is a row of the list's own layout, holding the column titles at the rows' widths.
    private void setTitles() {
        String[] titles = getResources().getStringArray(R.array.mystock_titles);
        DisplayMetrics metrics = StockFormatUtil.getDisplayMetrics2(this);
        // The name column takes 3/10 of the screen width and the next three columns take 7/30
        // each. For example, at 1080 px the widths are 324 and 252, and the remaining columns are
        // 324. The string array needs at least one more entry than there are cells, because cell i
        // reads titles[i + 1].
        setTitle((TextView) rootView.findViewById(R.id.item1), titles[0], 3 * metrics.widthPixels / 10);
        ViewGroup cells = (ViewGroup) ((ViewGroup) rootView.findViewById(R.id.horizontalScrollView1)).getChildAt(0);
        for (int i = 0; i < cells.getChildCount(); i++) {
            setTitle((TextView) cells.getChildAt(i), titles[i + 1], i < 3 ? 7 * metrics.widthPixels / 30 : 3 * metrics.widthPixels / 10);
        }
    }

    private void setTitle(TextView view, String title, int width) {
        view.setText(title);
        view.getLayoutParams().width = width;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is registered before the start runnable is posted, so pushes and the refresh
        // loop both go to this activity's handler.
        app.setHandler(handler);
        // Posted rather than called directly, so it runs on the handler after onResume returns.
        handler.post(new MyStockRefreshStartRunnable(this));
    }

    @Override
    public void onPause() {
        // The stop is queued before super.onPause. The refresh loop ends when the handler reaches
        // it.
        handler.post(new MyStockRefreshStopRunnable(this));
        super.onPause();
    }

    /**
     * Re-reads the shown options from the option store and redraws them.
     */
    public void updateView() {
        for (int i = 0; i < stockList.size(); i++) {
            AccountRecord record = stockList.get(i);
            // Each record is updated in place, keyed by its own market and code. The list keeps
            // its size and order, so the adapter only needs a redraw.
            app.optionStore.lookupInto(record, record.market, record.code, true);
        }
        adapter.notifyDataSetChanged();
    }

    // Rebuilds the rows from the saved list and subscribes them with their underlyings.
    void loadStocks() {
        ArrayList stocks = app.getMyStocks();
        ArrayList contracts = new ArrayList();
        stockList.clear();
        for (int i = 0; i < stocks.size(); i++) {
            ContractInfo stock = (ContractInfo) stocks.get(i);
            AccountRecord record = new AccountRecord();
            // Code and market are copied after the lookup, so they hold the saved entry's values
            // whatever lookupInto wrote into them.
            app.optionStore.lookupInto(record, stock.market, stock.code, false);
            record.code = stock.code;
            record.market = stock.market;
            stockList.add(record);
            contracts.add(stock);
            // A market of 0 on the record's contract means no underlying is added. Otherwise
            // contains keeps one copy per equal entry. For example, two calls on the same
            // underlying give [call1, U, call2].
            ContractInfo underlying = new ContractInfo(record.contract.market, record.contract.code, "", "");
            if (record.contract.market != 0 && !contracts.contains(underlying)) {
                contracts.add(underlying);
            }
        }
        adapter.notifyDataSetChanged();
        // The request is skipped when there is no address book or nothing to subscribe, for
        // example when the watch list is empty.
        if (app.addressBook != null && !contracts.isEmpty()) {
            PacketBuilder.sendStockDetail(app.addressBook, contracts, contracts.size());
        }
    }

    /**
     * The delete popup of a long-pressed row: removes selectedStock from the watch list.
     */
    public void showStockPopup(View view) {
        View content = LayoutInflater.from(this).inflate(R.layout.mystock_popup, null);
        // The popup is focusable and touchable outside, so a tap elsewhere closes it without
        // deleting anything.
        stockPopup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        stockPopup.setOutsideTouchable(true);
        Button delete = (Button) content.findViewById(R.id.mystock_popup_delete);
        delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                deleteSelected();
            }
        });
        stockPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    private void deleteSelected() {
        stockPopup.dismiss();
        ArrayList stocks = app.getMyStocks();
        for (int i = 0; i < stocks.size(); i++) {
            ContractInfo stock = (ContractInfo) stocks.get(i);
            // A saved entry matches only when both code and market are equal. Only the first match
            // is removed, because of the break.
            if (stock.code.equals(selectedStock.code) && stock.market == selectedStock.market) {
                app.removeStock(i);
                Toast.makeText(this, "该自选股已删除！", Toast.LENGTH_LONG).show();
                break;
            }
        }
        // The rows are rebuilt even when nothing matched, so the screen always reflects the saved
        // list.
        loadStocks();
    }

    /**
     * While the tab is shown, checks every second whether the watch list changed elsewhere and then
     * rebuilds it.
     */
    final class RefreshTask implements Runnable {
        void startRefresh() {
            // Removing any pending run first means a second startRefresh replaces the loop instead
            // of starting a second one.
            handler.removeCallbacks(this);
            loadStocks();
            handler.postDelayed(this, 1000);
        }

        void stopRefresh() {
            handler.removeCallbacks(this);
        }

        public void run() {
            // The rows are rebuilt only when the app flags the list as changed. Otherwise the loop
            // just re-arms.
            if (app.stockDirty) {
                loadStocks();
            }
            // The task re-posts itself after every run, whether or not it rebuilt the rows, until
            // stopRefresh removes it.
            handler.postDelayed(this, 1000);
        }
    }
}
