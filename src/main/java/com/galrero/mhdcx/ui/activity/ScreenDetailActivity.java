/*
 * Shows one option with its underlying. The static contracts pick the records that onCreate looks
 * up from the app's option and underlying stores. onResume sends the list, detail and trend
 * requests, keeping their ids in requestIds. The static access$ methods parse replies into the
 * stores, records or trend lines and refresh the views. onCheckedChanged shows one tab's view at a
 * time, and the news tabs reload on a thread.
 */
package com.galrero.mhdcx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.protocol.PacketBuilder;
import com.galrero.mhdcx.tools.NumberUtil;
import com.galrero.mhdcx.tools.StockFormatUtil;
import com.galrero.mhdcx.view.QuoteView;
import com.galrero.mhdcx.view.TrendView;
import com.glzq.mhdcx.R;

import org.apache.http.util.EncodingUtils;

import java.util.ArrayList;

/**
 * Detail of one option and its underlying: headers, quote panel, trends, compare and news tabs, and
 * the trade and watch-list buttons. Tabs: 0 news, 1 notices, 2 quote, 4 option trend, 5 compare,
 * 6 underlying trend.
 */
public class ScreenDetailActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    // the underlying and the option of the row tapped on the T-offer board
    public static ContractInfo currentContract;
    /**
     * Both contracts must be set before start; onCreate and onResume read their market and code.
     */
    public static ContractInfo linkedContract;

    public AccountRecord optionRecord = new AccountRecord();
    public AccountRecord stockRecord = new AccountRecord();
    /**
     * Starts on the quote tab, matching the quote view refreshed at the end of onCreate.
     */
    public int currentTab = 2;
    /**
     * Slots 0 to 2 hold the option's list, detail and trend requests, and slots 4 and 5 the
     * underlying's list and trend requests.
     */
    public int[] requestIds = new int[6];
    public boolean isMyStock;
    public Button addButton;
    public QuoteView quoteView;
    public TrendView optionTrendView;
    public TrendView stockTrendView;
    public TrendView compareView;
    public BaseAdapter newsAdapter;
    public ArrayList newsList = new ArrayList();
    public ArrayList filteredNews = new ArrayList();
    public int newsType;
    public Handler handler;
    public TextView optionHeader;
    public TextView stockHeader;
    public TextView detailView;
    public ListView newsListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.screen_detail_activity);
        handler = new ScreenDetailHandler(this);
        app.optionStore.lookupInto(optionRecord, linkedContract.market, linkedContract.code, false);
        app.underlyingStore.lookupInto(stockRecord, currentContract.market, currentContract.code, false);
        optionHeader = (TextView) findViewById(R.id.screen_detail_option);
        stockHeader = (TextView) findViewById(R.id.screen_detail_stock);
        detailView = (TextView) findViewById(R.id.screen_detail_info);
        quoteView = (QuoteView) findViewById(R.id.screen_detail_quote);
        optionTrendView = (TrendView) findViewById(R.id.screen_detail_option_trend);
        stockTrendView = (TrendView) findViewById(R.id.screen_detail_stock_trend);
        compareView = (TrendView) findViewById(R.id.screen_detail_compare);
        // The compare view holds the same first-line lists as the two trend views, so points
        // parsed or added there appear in the comparison without copying.
        compareView.lines = new ArrayList[] {optionTrendView.lines[0], stockTrendView.lines[0]};
        View.OnClickListener click = new ScreenDetailClickListener(this);
        findViewById(R.id.linearlayout_out_of_back).setOnClickListener(click);
        findViewById(R.id.sbutton01_trade).setOnClickListener(click);
        addButton = (Button) findViewById(R.id.sbutton02_add);
        addButton.setOnClickListener(click);
        findViewById(R.id.sbutton03_gainloss).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The gain/loss screen gets these same record objects through its statics, not
                // fresh lookups.
                GainLossAnalysisActivity.optionRecord = optionRecord;
                GainLossAnalysisActivity.stockRecord = stockRecord;
                startActivity(new Intent(ScreenDetailActivity.this, GainLossAnalysisActivity.class));
            }
        });
        newsListView = (ListView) findViewById(R.id.screen_detail_news);
        // The adapter is bound to filteredNews, so the news tabs show whatever that list holds
        // when it is notified.
        newsAdapter = new NewsAdapter(this, filteredNews);
        newsListView.setAdapter(newsAdapter);
        newsListView.setOnItemClickListener(new ScreenDetailItemClickListener(this));
        ((RadioGroup) findViewById(R.id.screen_detail_tabs)).setOnCheckedChangeListener(this);
        quoteView.setRecords(optionRecord, stockRecord);
        // The headers and quote are filled from the stored records before any reply arrives.
        access$600(this);
        access$1100(this);
        quoteView.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        app.setHandler(handler);
        // Sets the watch-list button label from the current watch-list state on every resume.
        isMyStock = app.containsStock(optionRecord.code, optionRecord.market);
        addButton.setText(isMyStock ? "删除自选" : "加自选");
        ArrayList option = new ArrayList();
        option.add(linkedContract);
        ArrayList stock = new ArrayList();
        stock.add(currentContract);
        requestIds[0] = PacketBuilder.sendStockList(app.addressBook, option, 1);
        requestIds[1] = PacketBuilder.sendDetailQuery(app.addressBook, linkedContract.code, linkedContract.market);
        // Trend requests pass the contract code parsed as an int.
        requestIds[2] = PacketBuilder.sendStockRequest(app.addressBook, linkedContract.market, NumberUtil.toInt(linkedContract.code), (short) 0, (short) 0);
        requestIds[4] = PacketBuilder.sendStockList(app.addressBook, stock, 1);
        requestIds[5] = PacketBuilder.sendStockRequest(app.addressBook, currentContract.market, NumberUtil.toInt(currentContract.code), (short) 0, (short) 0);
        // The option list grows to two entries only after the option-only requests are built, then
        // serves the detail subscription for both contracts.
        option.add(currentContract);
        PacketBuilder.sendStockDetail(app.addressBook, option, 2);
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab button's tag must be a numeric string; it becomes the tab number.
        currentTab = NumberUtil.toInt((String) group.findViewById(checkedId).getTag());
        quoteView.setVisibility(currentTab == 2 ? View.VISIBLE : View.GONE);
        optionTrendView.setVisibility(currentTab == 4 ? View.VISIBLE : View.GONE);
        compareView.setVisibility(currentTab == 5 ? View.VISIBLE : View.GONE);
        stockTrendView.setVisibility(currentTab == 6 ? View.VISIBLE : View.GONE);
        newsListView.setVisibility(currentTab < 2 ? View.VISIBLE : View.GONE);
        // Tabs 0 and 1 share one news list, and newsType tells the load runnable which kind to
        // fetch.
        if (currentTab < 2) {
            newsType = currentTab;
            new Thread(new ScreenDetailLoadRunnable(this)).start();
        } else if (currentTab == 2) {
            quoteView.setRecords(optionRecord, stockRecord);
            quoteView.refresh();
        } else if (currentTab == 5) {
            compareView.setRecords(optionRecord, stockRecord);
        } else {
            // Tab 4 uses the option trend; any other value above 2 except 5 falls to the
            // underlying trend, so tab 6 gets it.
            TrendView trend = currentTab == 4 ? optionTrendView : stockTrendView;
            trend.reset();
            trend.refresh();
        }
    }

    public void updateOptionHeader() {
        optionHeader.setText(String.format("%s %s %s %s", optionRecord.name, optionRecord.code,
                StockFormatUtil.formatField(optionRecord, 5), StockFormatUtil.formatField(optionRecord, 24)));
        optionHeader.setTextColor(StockFormatUtil.colorForField(optionRecord, 5));
    }

    public void updateStockHeader() {
        stockHeader.setText(String.format("%s %s %s %s", stockRecord.name, stockRecord.code,
                StockFormatUtil.formatField(stockRecord, 5), StockFormatUtil.formatField(stockRecord, 24)));
        stockHeader.setTextColor(StockFormatUtil.colorForField(stockRecord, 5));
    }

    public void updateOptionQuote(AccountRecord record) {
        quoteView.setRecords(record, stockRecord);
    }

    public void updateStockQuote(AccountRecord record) {
        quoteView.setRecords(optionRecord, record);
    }

    public void updateOptionDetail(AccountRecord record) {
        // Fields 307 and 308 are shown as the strike and expiry, followed by the days left until
        // the record's expiry date.
        detailView.setText(String.format("行权价 %s  到期日 %s  剩余 %d天", StockFormatUtil.formatField(record, 307),
                StockFormatUtil.formatField(record, 308), StockFormatUtil.daysUntilDate(record.option.expiryDate)));
    }

    public void updateOptionTrend(AccountRecord record) {
        addTrendPoint(optionTrendView, record);
    }

    public void updateStockTrend(AccountRecord record) {
        addTrendPoint(stockTrendView, record);
    }

    // The latest price joins the trend when it is newer than the trend's last point.
    private static void addTrendPoint(TrendView trend, AccountRecord record) {
        // The latest record replaces the trend's first record on every call, even when no point is
        // added.
        trend.records[0] = record;
        ArrayList points = trend.lines[0];
        // A point is added only for a positive trade time later than the last point's: with a last
        // point at 93005, a record at 93005 is skipped and one at 93010 is added.
        if (record.quote.tradeTime > 0 && (points.isEmpty() || ((int[]) points.get(points.size() - 1))[0] < record.quote.tradeTime)) {
            points.add(new int[] {record.quote.tradeTime, record.quote.lastPrice});
        }
    }

    // Snapshot lines of the option (true) or the underlying into their store and record.
    static void access$300(ScreenDetailActivity activity, byte[] data, int length, boolean isOption) {
        // isOption chooses which store parses the lines and which record is refreshed from it.
        if (isOption) {
            activity.app.parseQuoteList(activity.app.optionStore, data, length);
            activity.app.optionStore.lookupInto(activity.optionRecord, linkedContract.market, linkedContract.code, false);
        } else {
            activity.app.parseQuoteList(activity.app.underlyingStore, data, length);
            activity.app.underlyingStore.lookupInto(activity.stockRecord, currentContract.market, currentContract.code, false);
        }
    }

    // The option's detail query answers with its snapshots.
    static void access$200(ScreenDetailActivity activity, byte[] data, int length) {
        // A detail reply is treated as option snapshots, so only the option header, quote and
        // detail are refreshed.
        access$300(activity, data, length, true);
        access$600(activity);
    }

    /**
     * Redraws every option-side view from optionRecord.
     */
    static void access$600(ScreenDetailActivity activity) {
        activity.updateOptionHeader();
        activity.updateOptionQuote(activity.optionRecord);
        activity.updateOptionDetail(activity.optionRecord);
    }

    /**
     * Redraws the underlying's header and its side of the quote panel.
     */
    static void access$1100(ScreenDetailActivity activity) {
        activity.updateStockHeader();
        activity.updateStockQuote(activity.stockRecord);
    }

    /**
     * An option trend reply replaces the points of the option trend and of the compare view's
     * first line.
     */
    static void access$700(ScreenDetailActivity activity, byte[] data, int length) {
        parseTrend(activity.optionTrendView.lines[0], data, length);
    }

    /**
     * An underlying trend reply replaces the points of the underlying trend and of the compare
     * view's second line.
     */
    static void access$900(ScreenDetailActivity activity, byte[] data, int length) {
        parseTrend(activity.stockTrendView.lines[0], data, length);
    }

    // Trend lines: time hhmmss|price|volume
    private static void parseTrend(ArrayList points, byte[] data, int length) {
        // Clearing in place keeps the list shared with the compare view.
        points.clear();
        String[] lines = EncodingUtils.getString(data, 0, length, "UTF-8").split("\n");
        for (int i = 0; i < lines.length; i++) {
            // Empty lines, such as after a trailing newline, add no point.
            if (lines[i].length() > 0) {
                // Each point is an int pair whose first value is compared as a time in
                // addTrendPoint and whose second is the price.
                points.add(new int[] {NumberUtil.toInt(NumberUtil.getField(lines[i], 1, '|')), NumberUtil.toInt(NumberUtil.getField(lines[i], 2, '|'))});
            }
        }
    }
}
