/*
 * Shows one text row for each index in app.indexList. Each resume registers this screen's handler
 * with the app and stores the list request id in requestCodes[0]. It then sends a detail request
 * for the same list and redraws at once from indexStore, so the first draw shows whatever the
 * store already held. parseData feeds a reply into indexStore, and updateView rebuilds the rows
 * from it.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.protocol.PacketBuilder;
import com.galrero.mhdcx.tools.StockFormatUtil;
import com.glzq.mhdcx.R;

/**
 * Market info tab: the indices of hq_zhishu.ini with their quotes, asked for once and then kept up by pushes.
 */
public class MarketInfoActivity extends Activity {
    public MyApp app;
    /**
     * One slot, holding the id of the list request made in onResume.
     */
    public int[] requestCodes = new int[1];
    private MarketInfoHandler handler;
    private LinearLayout indexView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_info_activity);
        app = (MyApp) getApplication();
        handler = new MarketInfoHandler(this);
        indexView = (LinearLayout) findViewById(R.id.market_info_list);
    }

    @Override
    public void onResume() {
        super.onResume();
        app.setHandler(handler);
        requestCodes[0] = PacketBuilder.sendStockList(app.addressBook, app.indexList, app.indexList.size());
        PacketBuilder.sendStockDetail(app.addressBook, app.indexList, app.indexList.size());
        updateView();
    }

    // The reply holds one snapshot line per index.
    public void parseData(byte[] data, int length) {
        app.parseQuoteList(app.indexStore, data, length);
    }

    public void updateView() {
        // All old rows are removed, so each call rebuilds the list from scratch in indexList
        // order.
        indexView.removeAllViews();
        for (int i = 0; i < app.indexList.size(); i++) {
            ContractInfo index = (ContractInfo) app.indexList.get(i);
            AccountRecord record = new AccountRecord();
            app.indexStore.lookup(record, index.market, index.code);
            TextView row = new TextView(this);
            row.setTextSize(18);
            // Fields 5, 17 and 24 are formatted by StockFormatUtil, and the row colour follows
            // field 5 alone.
            row.setText(String.format("%s  %s  %s  %s", index.name, StockFormatUtil.formatField(record, 5),
                    StockFormatUtil.formatField(record, 17), StockFormatUtil.formatField(record, 24)));
            row.setTextColor(StockFormatUtil.colorForField(record, 5));
            indexView.addView(row);
        }
    }
}
