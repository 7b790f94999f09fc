package com.galrero.mhdcx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.galrero.mhdcx.QuoteTestSupport;
import com.galrero.mhdcx.TestApp;
import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.data.GainLossItem;
import com.galrero.mhdcx.stub.QuoteServer;
import com.galrero.mhdcx.tools.StockFormatUtil;
import com.glzq.mhdcx.R;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GainLossAnalysisActivityTest {
    private QuoteServer server;

    @Before
    public void setUp() throws Exception {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // Stores "true" under the current version name in the mhdcx preferences before startup
        // runs.
        app.getSharedPreferences("mhdcx", 0).edit().putString(app.getPackageInfo2().versionName, "true").commit();
        // The near-month contracts may expire within days: move them three months ahead.
        String data = new String(QuoteServer.class.getResourceAsStream("/quote_market.txt").readAllBytes(), StandardCharsets.UTF_8);
        // The whole file is read into a string so the two replacements can rewrite the matching
        // fields before the server reads the data. The server is built with port 0, and the port
        // it reports is handed to usePort.
        server = new QuoteServer(0, new ByteArrayInputStream(data.replace("|0|0|", "|0|3|").replace("|1|0|", "|1|3|").getBytes(StandardCharsets.UTF_8)));
        QuoteTestSupport.usePort(app, server.port());
        QuoteTestSupport.startup();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    public QuoteServer server() {
        return server;
    }

    // Opens the analysis as the option detail screen does: the option and its underlying from the stores.
    public static GainLossAnalysisActivity open(String optionCode) {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        AccountRecord option = new AccountRecord();
        app.optionStore.lookupInto(option, (short) 1020, optionCode, false);
        AccountRecord underlying = new AccountRecord();
        // The underlying is found by the market and code held in the option record's contract.
        app.underlyingStore.lookupInto(underlying, option.contract.market, option.contract.code, false);
        GainLossAnalysisActivity.optionRecord = option;
        GainLossAnalysisActivity.stockRecord = underlying;
        // Both statics must be set before this build, because the activity reads them during
        // setup.
        GainLossAnalysisActivity act = Robolectric.buildActivity(GainLossAnalysisActivity.class).setup().get();
        // The adapter appears after setup returns, so the test waits for it.
        assertTrue(QuoteTestSupport.waitFor(() -> act.adapter != null));
        return act;
    }

    private static String cell(GainLossAnalysisActivity act, int row, int id) {
        View v = act.adapter.getView(row, null, act.listView);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(GainLossAnalysisActivity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void tableShowsScenariosAndFollowsUnderlyingPushes() throws Exception {
        GainLossAnalysisActivity act = open("10000002");
        assertEquals(11, act.adapter.getCount());
        // s and c are the underlying price and the option premium the formulas below use, and 2.5
        // is the strike.
        float s = 2.531F, c = 0.0702F;
        double sp = 0, sgp = 0, srp = 0;
        for (int i = 0; i < 11; i++) {
            // Rows 0 to 5 lower the price by 5% of s per step below row 5, and rows 6 to 10 divide
            // s by 0.95, 0.90 and so on. So row 0 is 0.75·s ≈ 1.898, row 5 is s, and row 10 is
            // s/0.75 ≈ 3.375.
            float price = i <= 5 ? s * (1 - 0.05F * (5 - i)) : s / (1 - 0.05F * (i - 5));
            assertEquals(String.format("%.2f", price), cell(act, i, R.id.tv_gain_loss_analysis_tv1));
            GainLossItem item = (GainLossItem) act.itemList.get(i);
            assertTrue(cell(act, i, R.id.tv_gain_loss_analysis_tv2), item.probability > 0);
            // The call gains whatever the price exceeds strike plus premium, floored at losing the
            // premium. At row 10, 3.375 − 2.5702 ≈ 0.805 per unit, which times 10000 is the
            // expected profit.
            double gain = Math.max(item.price - (2.5F + c), -c);
            assertEquals(gain * 10000, item.profit, 0.01);
            sp += item.probability;
            sgp += item.profit * item.probability;
            srp += gain / c * item.probability;
        }
        // The summary shows the mean probability over the 11 rows as a percent, the
        // probability-weighted mean profit, and the weighted mean of gain/c as a percent.
        assertEquals(String.format("%.2f%s", sp / 11 * 100, "%"), text(act, R.id.gain_loss_probability));
        assertEquals(String.format("%.2f", sgp / sp), text(act, R.id.gain_loss_profit));
        assertEquals(String.format("%.2f%s", srp / sp * 100, "%"), text(act, R.id.gain_loss_rate));

        // A new underlying last price re-centres the table, so row 5, which is s itself, becomes
        // 2.60.
        server.setLast(1000, "510050", 2.600);
        assertTrue(QuoteTestSupport.waitFor(() -> text(act, R.id.gain_loss_stock).contains(" 2.600")));
        assertEquals("2.60", cell(act, 5, R.id.tv_gain_loss_analysis_tv1));

        // a refresh's new list reaches the adapter with its message 1, on the main thread, not before
        Object shown = act.adapter.getItem(0);
        GainLossAnalysisActivity.refreshAnalysis(act);
        long end = System.currentTimeMillis() + 10000;
        // The loop only sleeps and never runs the main looper, so the refresh's message 1 is
        // queued but not yet handled, and the adapter must still hold the old first item.
        while (!act.handler.hasMessages(1) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertSame(shown, act.adapter.getItem(0));
        // Once the looper runs, the adapter holds the new list's items.
        assertTrue(QuoteTestSupport.waitFor(() -> act.adapter.getItem(0) == act.itemList.get(0) && act.itemList.get(0) != shown));
    }

    // Opened from the option detail screen's 盈亏分析 on a 360x640dp screen, the table shows
    // its rows: the two header lines above the chart keep a line's height, and the list takes the rest.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void detailButtonOpensTableThatShowsItsRows() {
        // The detail screen reads its underlying and linked option from these statics.
        ScreenDetailActivity.currentContract = new ContractInfo((short) 1000, "510050", "", "50ETF");
        ScreenDetailActivity.linkedContract = new ContractInfo((short) 1020, "10000002", "", "50ETF购");
        ScreenDetailActivity detail = Robolectric.buildActivity(ScreenDetailActivity.class).setup().get();
        detail.findViewById(R.id.sbutton03_gainloss).performClick();
        // The analysis is built from the intent the gain-loss button started, and made visible so
        // its views get laid-out heights.
        GainLossAnalysisActivity act = Robolectric.buildActivity(GainLossAnalysisActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        assertTrue(QuoteTestSupport.waitFor(() -> act.adapter != null && act.listView.getChildCount() > 0));
        // One list row's height is the yardstick for the two header views.
        int row = act.listView.getChildAt(0).getHeight();
        // A line each (their Chinese comes from a taller fallback font), not a share of the screen.
        assertTrue(act.findViewById(R.id.gain_loss_option).getHeight() < 2 * row);
        assertTrue(act.findViewById(R.id.gain_loss_stock).getHeight() < 2 * row);
        // At least three rows fit in the space left to the list.
        assertTrue(act.listView.getChildCount() >= 3);
    }

    // A put: the gain is (strike - premium) - price, floored at minus the premium; the top row
    // (s/0.75, bounded by section 12) has its own probability.
    @Test
    public void scenarioRowsOfPutAreFlooredAndTopRowHasProbability() {
        AccountRecord put = new AccountRecord();
        put.quote.lastPrice = 500;
        // optionType 1 is the put case here; the expiry is set 90 days ahead, so the contract has
        // time left.
        put.option.optionType = 1;
        put.option.strikePrice = 2.5F;
        put.option.contractUnit = 10000;
        put.option.volatility = 0.2F;
        put.option.expiryDate = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + 90L * 86400000)));
        AccountRecord underlying = new AccountRecord();
        underlying.quote.lastPrice = 25000;
        GainLossItem totals = new GainLossItem();
        // With the underlying at 25000 and the put at 500, the bottom row is 0.75 × 2.5 = 1.875.
        // Its gain is (2.5 − 0.05) − 1.875 = 0.575, giving a profit of 5750 and a return of
        // 0.575/0.05 = 11.5. The top row is 2.5/0.75 ≈ 3.333, so its loss is floored at −0.05: a
        // profit of −500 and a return of −1.
        ArrayList list = StockFormatUtil.buildScenarioList(1.0F, put, underlying, totals);
        GainLossItem bottom = (GainLossItem) list.get(0), top = (GainLossItem) list.get(10);
        assertEquals(1.875F, bottom.price, 1e-5);
        assertEquals(5750, bottom.profit, 0.5);
        assertEquals(11.5F, bottom.returnRate, 1e-4);
        assertEquals(-500, top.profit, 0.5);
        assertEquals(-1F, top.returnRate, 1e-6);
        assertTrue(top.probability > 0.001F);
        float sum = 0;
        for (Object o : list) {
            sum += ((GainLossItem) o).probability;
        }
        // totals.probability is the plain mean of the 11 row probabilities.
        assertEquals(sum / 11, totals.probability, 1e-6);
    }
}
