/*
 * On each resume, reads the hot-option condition from TradePrefs, selects matching rows from the
 * app's option store, redraws them and subscribes to their quotes and those of their underlyings.
 * onCreate builds the column titles in code and attaches QuoteAdapter to the list. The condition
 * is a comma-separated string of seven fields: code, market, display name, hotType, ratio,
 * lowerLimit and upperLimit. The condition button opens CorrectHotOptionActivity, and coming back
 * runs onResume again, which rereads the condition.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.mhdcx.adapter.QuoteAdapter;
import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.prefs.TradePrefs;
import com.galrero.mhdcx.protocol.PacketBuilder;
import com.galrero.mhdcx.tools.NumberUtil;
import com.galrero.mhdcx.tools.StockFormatUtil;
import com.galrero.mhdcx.ui.activity.CorrectHotOptionActivity;
import com.glzq.mhdcx.R;

import java.util.ArrayList;

/**
 * Hot options tab: the options that meet the saved hot-option condition, as QuoteAdapter rows under a
 * sideways-scrolling header, redrawn on each quote push.
 */
public class HotOptionActivity extends Activity {
    /**
     * Static, so it is shared by every instance and outlives this activity; it holds the header
     * that QuoteAdapter receives.
     */
    public static View rootView;
    public MyApp app;
    HotOptionHandler handler;
    public QuoteAdapter adapter;
    /**
     * Replaced on each updateView, which hands the new list to the adapter through setQuotes.
     */
    public ArrayList records = new ArrayList();
    public TextView nameView;

    /**
     * The condition fields from here down are parsed in onResume and read by selectRecords and
     * subscribe.
     */
    public String code;
    public short market;
    public int hotType;
    public float ratio;
    public float lowerLimit;
    public float upperLimit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hot_option_activity);
        app = (MyApp) getApplication();
        handler = new HotOptionHandler(this);
        rootView = findViewById(R.id.hot_option_header);
        nameView = (TextView) findViewById(R.id.hot_option_name);

        // Column titles, as wide as QuoteAdapter's cells.
        DisplayMetrics metrics = StockFormatUtil.getDisplayMetrics2(this);
        LinearLayout titles = (LinearLayout) findViewById(R.id.hot_option_titles);
        String[] columns = getResources().getStringArray(R.array.hot_columns);
        for (int i = 0; i < columns.length; i++) {
            TextView title = new TextView(this);
            title.setText(columns[i]);
            title.setGravity(android.view.Gravity.CENTER);
            // Columns 1 to 3 get 7/30 of the screen width and all others 3/10. On a 1080 px screen
            // that is 7*1080/30 = 252 px and 3*1080/10 = 324 px, with integer division.
            int width = (i >= 1 && i <= 3) ? 7 * metrics.widthPixels / 30 : 3 * metrics.widthPixels / 10;
            titles.addView(title, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        ListView listView = (ListView) findViewById(R.id.hot_option_list);
        adapter = new QuoteAdapter(this, records, rootView);
        listView.setAdapter(adapter);
        listView.setOnTouchListener(new HotOptionScrollTouchListener(this));
        findViewById(R.id.hot_option_condition).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(HotOptionActivity.this, CorrectHotOptionActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        app.setHandler(handler);
        // The condition screen may have changed the condition.
        String[] condition = TradePrefs.getInstance().getHotOptionCondition().split(",");
        code = condition[0];
        market = (short) NumberUtil.toInt(condition[1]);
        nameView.setText(condition[2]);
        hotType = NumberUtil.toInt(condition[3]);
        ratio = NumberUtil.parseFloat(condition[4]);
        lowerLimit = NumberUtil.parseFloat(condition[5]);
        upperLimit = NumberUtil.parseFloat(condition[6]);
        updateView();
        // subscribe runs after updateView because it reads the newly selected records.
        subscribe();
    }

    /**
     * Re-selects the rows from the stores and redraws them.
     */
    public void updateView() {
        records = selectRecords();
        adapter.setQuotes(records);
        adapter.notifyDataSetChanged();
    }

    /**
     * The code names the condition's fields but no formula. Plainest reading: the options of the
     * underlying (code "All": every underlying) whose optionType equals hotType, whose volume is at
     * least ratio of the volume of all those options, and whose last price lies within
     * lowerLimit..upperLimit (yuan, inclusive), in the store's order.
     */
    ArrayList selectRecords() {
        // The candidates come from optionStore.filter with the condition's code, market and
        // hotType.
        ArrayList contracts = app.optionStore.filter(code, market, 0, (byte) hotType);
        ArrayList all = new ArrayList();
        // Volume is summed over all candidates before any is dropped, because the threshold needs
        // the full total.
        double total = 0;
        for (int i = 0; i < contracts.size(); i++) {
            ContractInfo contract = (ContractInfo) contracts.get(i);
            AccountRecord record = new AccountRecord();
            app.optionStore.lookupInto(record, contract.market, contract.code, false);
            all.add(record);
            total += record.quote.volume;
        }
        ArrayList rows = new ArrayList();
        for (int i = 0; i < all.size(); i++) {
            AccountRecord record = (AccountRecord) all.get(i);
            float price = StockFormatUtil.getNormalizedValue(record);
            // Example: volumes 500, 300 and 200 give a total of 1000; with ratio 0.25 the
            // threshold is 250, so only the 500 and 300 rows pass the volume test. A total of 0
            // makes the threshold 0.
            if (record.quote.volume >= ratio * total && price >= lowerLimit && price <= upperLimit) {
                rows.add(record);
            }
        }
        return rows;
    }

    // Subscribes the rows and their underlyings.
    private void subscribe() {
        // Underlyings go first and are deduplicated with contains, which compares with
        // ContractInfo.equals; option rows follow without that check.
        ArrayList contracts = new ArrayList();
        for (int i = 0; i < records.size(); i++) {
            AccountRecord record = (AccountRecord) records.get(i);
            ContractInfo underlying = new ContractInfo(record.option.underlyingMarket, record.option.underlyingCode, "", "");
            if (!contracts.contains(underlying)) {
                contracts.add(underlying);
            }
        }
        for (int i = 0; i < records.size(); i++) {
            AccountRecord record = (AccountRecord) records.get(i);
            contracts.add(new ContractInfo(record.quote.market, record.quote.code, "", ""));
        }
        // Nothing is sent without an address book or when no option meets the condition.
        if (app.addressBook != null && !contracts.isEmpty()) {
            PacketBuilder.sendStockDetail(app.addressBook, contracts, contracts.size());
        }
    }
}
