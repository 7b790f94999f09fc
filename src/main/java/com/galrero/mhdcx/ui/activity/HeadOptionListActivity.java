package com.galrero.mhdcx.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.adapter.QuoteRepository;
import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.protocol.PacketBuilder;
import com.galrero.mhdcx.tools.StockFormatUtil;
import com.galrero.mhdcx.view.DownPullToRefreshView;
import com.galrero.mhdcx.view.FooterRefreshCallback;
import com.galrero.mhdcx.view.HeaderRefreshCallback;
import com.galrero.mhdcx.widget.ItemPickListener;
import com.galrero.mhdcx.widget.SelectionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of one underlying, filtered by expiry month and by call or put, a page at a time:
 * pulling the list down shows the previous page, pulling it up the next. Extras "code" and "market"
 * choose the underlying, else the first one is shown.
 */
public class HeadOptionListActivity extends ProgressDialogActivity implements HeaderRefreshCallback, FooterRefreshCallback {
    public static View headerView;

    BaseAdapter adapter;
    String contractCode;
    short contractMarket;
    int dateFilter;
    byte typeFilter;
    int currentPage;
    int pageCount;
    int pageSize = 20;
    TextView nameText;
    TextView dateText;
    // The underlying's price line, shown by the search screen.
    TextView quoteText;
    // fixedItems: the records of the page shown; scrollItems: every option that passes the filters.
    ArrayList fixedItems = new ArrayList();
    ArrayList scrollItems = new ArrayList();
    Handler handler;
    ListView listView;
    DownPullToRefreshView pullListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.head_option_list_activity);
        nameText = (TextView) findViewById(R.id.head_option_name);
        dateText = (TextView) findViewById(R.id.head_option_date);
        quoteText = (TextView) findViewById(R.id.head_option_quote);
        listView = (ListView) findViewById(R.id.head_option_list);
        pullListView = (DownPullToRefreshView) findViewById(R.id.head_option_pull);
        headerView = findViewById(R.id.head_option_header);
        // Title cells as wide as the row cells OptionListAdapter sizes.
        int width = StockFormatUtil.getDisplayMetrics2(this).widthPixels;
        findViewById(R.id.head_option_title).getLayoutParams().width = 3 * width / 10;
        ViewGroup titles = (ViewGroup) findViewById(R.id.head_option_titles);
        for (int i = 0; i < titles.getChildCount(); i++) {
            titles.getChildAt(i).getLayoutParams().width = i < 3 ? 7 * width / 30 : 3 * width / 10;
        }
        pullListView.setOnHeaderRefreshListener(this);
        pullListView.setOnFooterRefreshListener(this);
        listView.setOnTouchListener(new HeadOptionScrollTouchListener(this));
        handler = createHandler();
        ((RadioGroup) findViewById(R.id.head_option_type)).setOnCheckedChangeListener(createCheckedListener());
        final SelectionListener selectListener = createSelectListener();
        final ItemPickListener dateListener = createDateListener();
        nameText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pick(getContractList(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        selectListener.onSelected(which);
                    }
                });
            }
        });
        dateText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pick(getDateList(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dateListener.onItemSelected(which);
                    }
                });
            }
        });
        // The first message binds the adapter; choosing the underlying then fills it.
        handler.dispatchMessage(handler.obtainMessage(1));
        List contracts = getContractList();
        int index = 0;
        for (int i = 0; i < contracts.size(); i++) {
            ContractInfo contract = (ContractInfo) contracts.get(i);
            if (contract.code.equals(getIntent().getStringExtra("code")) && contract.market == getIntent().getShortExtra("market", (short) 0)) {
                index = i;
            }
        }
        if (!contracts.isEmpty()) {
            selectListener.onSelected(index);
        }
    }

    Handler createHandler() {
        return new HeadOptionListHandler(this);
    }

    RadioGroup.OnCheckedChangeListener createCheckedListener() {
        return new HeadOptionCheckedListener(this);
    }

    SelectionListener createSelectListener() {
        return new HeadOptionSelectListener(this);
    }

    ItemPickListener createDateListener() {
        return new HeadDateFilterListener(this);
    }

    private void pick(List items, DialogInterface.OnClickListener listener) {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            Object item = items.get(i);
            labels[i] = item instanceof ContractInfo ? ((ContractInfo) item).name : (String) item;
        }
        new AlertDialog.Builder(this).setItems(labels, listener).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        app.setHandler(handler);
        updatePageInfo();
    }

    // The underlyings, as on the T-offer board.
    List getContractList() {
        return new QuoteRepository(this).getNamedCodes();
    }

    // "All dates", then the expiry months (yymm) of the underlying's options.
    List getDateList() {
        List dates = new ArrayList();
        dates.add("全部日期");
        dates.addAll(new QuoteRepository(this).collectMonths(contractCode, contractMarket));
        return dates;
    }

    // Keeps the options of the chosen underlying, month and type, and counts the pages.
    static void applyFilter(HeadOptionListActivity activity) {
        activity.scrollItems.clear();
        activity.scrollItems.addAll(new QuoteRepository(activity).findStocks(activity.contractCode, activity.contractMarket, activity.dateFilter, activity.typeFilter));
        activity.pageCount = (activity.scrollItems.size() + activity.pageSize - 1) / activity.pageSize;
    }

    // Reads the records of the current page. The adapter's list is replaced on the main thread: at once
    // there, and from a load thread ahead of that thread's message 1.
    void loadData() {
        final ArrayList records = new ArrayList();
        for (int i = currentPage * pageSize; i < scrollItems.size() && i < (currentPage + 1) * pageSize; i++) {
            ContractInfo contract = (ContractInfo) scrollItems.get(i);
            AccountRecord record = new AccountRecord();
            app.optionStore.lookupInto(record, contract.market, contract.code, false);
            records.add(record);
        }
        runOnUiThread(new Runnable() {
            public void run() {
                fixedItems.clear();
                fixedItems.addAll(records);
            }
        });
    }

    void resetPage() {
        currentPage = 0;
    }

    // Subscribes the underlying and the options of the page shown.
    void updatePageInfo() {
        ArrayList contracts = new ArrayList();
        if (contractCode != null) {
            contracts.add(new ContractInfo(contractMarket, contractCode, "", ""));
        }
        for (int i = 0; i < fixedItems.size(); i++) {
            AccountRecord record = (AccountRecord) fixedItems.get(i);
            contracts.add(new ContractInfo(record.quote.market, record.quote.code, "", ""));
        }
        if (app.addressBook != null && !contracts.isEmpty()) {
            PacketBuilder.sendStockDetail(app.addressBook, contracts, contracts.size());
        }
    }

    // Re-reads the page's records after a push.
    static void updateQuotes(HeadOptionListActivity activity) {
        for (int i = 0; i < activity.fixedItems.size(); i++) {
            AccountRecord record = (AccountRecord) activity.fixedItems.get(i);
            activity.app.optionStore.lookupInto(record, record.quote.market, record.quote.code, false);
        }
    }

    public void onHeaderRefresh() {
        if (currentPage > 0) {
            currentPage--;
        }
        new HeadOptionLoadThread(this).start();
        pullListView.post(new HeadOptionRefreshRunnable(this));
    }

    public void onFooterRefresh() {
        if (currentPage < pageCount - 1) {
            currentPage++;
        }
        new HeadOptionLoadThread(this).start();
        pullListView.post(new HeadOptionPageRunnable(this));
    }
}
