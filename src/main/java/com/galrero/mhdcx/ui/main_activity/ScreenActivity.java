/*
 * Lists the options that match the query condition saved in TradePrefs. On each resume, the
 * pipe-separated condition string is parsed into a ScreenCondition and its name is shown.
 * updateView then runs QuoteRepository.queryStocks against the underlying store and hands the
 * resulting list to the adapter. One detail request then subscribes every result row plus each
 * distinct underlying. Tapping a row opens its detail screen through
 * LeftListItemClickListener.openDetail.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.mhdcx.adapter.QuoteAdapter;
import com.galrero.mhdcx.adapter.QuoteRepository;
import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.b.ScreenCondition;
import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.prefs.TradePrefs;
import com.galrero.mhdcx.protocol.PacketBuilder;
import com.galrero.mhdcx.tools.NumberUtil;
import com.galrero.mhdcx.tools.StockFormatUtil;
import com.glzq.mhdcx.R;

import java.util.ArrayList;

/**
 * Screener tab: the options that meet the saved query condition, under a sideways-scrolling header.
 */
public class ScreenActivity extends Activity {
    public static View rootView;
    public MyApp app;
    public ScreenHandler handler;
    public ListView listView;
    public TextView conditionView;
    public QuoteAdapter adapter;
    /**
     * updateView replaces this list with a new one each time, which is why the adapter is given it
     * again through setQuotes.
     */
    public ArrayList stockList = new ArrayList();
    public ScreenCondition condition = new ScreenCondition();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_activity);
        app = (MyApp) getApplication();
        handler = new ScreenHandler(this);
        rootView = findViewById(R.id.screen_header);
        conditionView = (TextView) findViewById(R.id.screen_condition);
        listView = (ListView) findViewById(R.id.screen_list);
        listView.setOnTouchListener(new ScreenScrollTouchListener(this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list from the most recent updateView, the same list the
                // adapter is drawing.
                LeftListItemClickListener.openDetail(ScreenActivity.this, (AccountRecord) stockList.get(position));
            }
        });
        // The titles take the widths QuoteAdapter gives the row cells.
        int width = StockFormatUtil.getDisplayMetrics2(this).widthPixels;
        ((ViewGroup) rootView).getChildAt(0).getLayoutParams().width = 3 * width / 10;
        ViewGroup titles = (ViewGroup) findViewById(R.id.screen_header_cells);
        for (int i = 0; i < titles.getChildCount(); i++) {
            // The header cells follow the row layout, so at 1080 px the first three get 252 px
            // each and the rest get 324 px.
            titles.getChildAt(i).getLayoutParams().width = i < 3 ? 7 * width / 30 : 3 * width / 10;
        }
        adapter = new QuoteAdapter(this, stockList, rootView);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // code|market|name|gridViewId|fieldHqZdf|leverId|vitality
        String s = TradePrefs.getInstance().getHqQueryCondition();
        // Field indexes follow the layout in the comment above, starting with code at index 1.
        // Each numeric field goes through NumberUtil before it is stored.
        condition.setCode(NumberUtil.getField(s, 1, '|'));
        condition.setMarket((short) NumberUtil.toInt(NumberUtil.getField(s, 2, '|')));
        condition.setName(NumberUtil.getField(s, 3, '|'));
        condition.setGridViewId(NumberUtil.toInt(NumberUtil.getField(s, 4, '|')));
        condition.setFieldHqZdf(NumberUtil.parseFloat(NumberUtil.getField(s, 5, '|')));
        condition.setLeverId(NumberUtil.toInt(NumberUtil.getField(s, 6, '|')));
        condition.setVitality(NumberUtil.toInt(NumberUtil.getField(s, 7, '|')));
        // Shows the condition's name read from the saved string, not a text built from the other
        // fields.
        conditionView.setText(condition.getName());
        app.setHandler(handler);
        // The query runs before the subscription loop, so the loop subscribes the rows that were
        // just found.
        updateView();
        ArrayList contracts = new ArrayList();
        for (int i = 0; i < stockList.size(); i++) {
            AccountRecord record = (AccountRecord) stockList.get(i);
            contracts.add(new ContractInfo(record.market, record.code, "", ""));
            ContractInfo underlying = new ContractInfo(record.contract.market, record.contract.code, "", "");
            // Each option is added unconditionally, but each underlying is added only if no equal
            // entry is already present. So three options on one underlying send four contracts.
            if (!contracts.contains(underlying)) {
                contracts.add(underlying);
            }
        }
        // Nothing is sent when there is no address book or the query returned no rows.
        if (app.addressBook != null && !contracts.isEmpty()) {
            PacketBuilder.sendStockDetail(app.addressBook, contracts, contracts.size());
        }
    }

    /**
     * Runs the condition again over the current quotes and redraws the rows.
     */
    public void updateView() {
        // A new QuoteRepository runs each time. The field is re-pointed at its result rather than
        // refilled.
        stockList = new QuoteRepository(this).queryStocks(condition, app.underlyingStore);
        adapter.setQuotes(stockList);
        adapter.notifyDataSetChanged();
    }
}
