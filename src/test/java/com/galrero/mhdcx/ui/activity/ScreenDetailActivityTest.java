/*
 * Drives the detail screen for an option and its underlying under Robolectric, against local quote
 * and news servers. Before every test, setUp stores the version flag, starts a quote server and
 * runs start-up, so the option and underlying stores are filled before any screen opens. A test
 * reaches the screen in one of two ways: it replays the intent started by a board row click, or it
 * sets the static currentContract and linkedContract before building the screen. The tests then
 * check the headers, pushed prices, watch-list toggling, the hand-off to trading and the news
 * tabs.
 */
package com.galrero.mhdcx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.galrero.mhdcx.QuoteTestSupport;
import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.TestApp;
import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.b.News;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.stub.NewsServer;
import com.galrero.mhdcx.stub.QuoteServer;
import com.galrero.mhdcx.ui.main_activity.MainTabActivity;
import com.galrero.mhdcx.ui.main_activity.TOfferActivity;
import com.glzq.mhdcx.R;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ScreenDetailActivityTest {
    private MyApp app;
    private QuoteServer server;

    @Before
    public void setUp() throws Exception {
        app = (MyApp) RuntimeEnvironment.getApplication();
        // Marks the current version as already started, so start-up goes straight to the main
        // screen instead of the welcome guide.
        app.getSharedPreferences("mhdcx", 0).edit().putString(app.getPackageInfo2().versionName, "true").commit();
        server = QuoteTestSupport.startServer(app);
        QuoteTestSupport.startup();
    }

    @After
    public void tearDown() throws Exception {
        // Closes the quote server after every test so no server outlives it.
        server.close();
    }

    /**
     * Pops the next intent started from the application, so each call consumes one.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static String text(ScreenDetailActivity detail, int id) {
        return ((android.widget.TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void tOfferRowOpensDetailWhoseButtonsChangeWatchListAndTrade() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).create().start().resume().get();
        TOfferActivity toffer = (TOfferActivity) main.getLocalActivityManager().getActivity("toffer");
        // Clicks row 1 of the board's left list; the detail screen is then built from the intent
        // that click started.
        toffer.leftListView.performItemClick(null, 1, 1);
        ScreenDetailActivity detail = Robolectric.buildActivity(ScreenDetailActivity.class, nextStarted()).setup().get();

        // The option header reads name, code, last price and change. 0.0702 matches a stored last
        // price of 702, so prices are held in units of 0.0001, and the 25310 below reads as
        // 2.5310.
        assertEquals(((AccountRecord) toffer.leftRecords.get(1)).name + " 10000002 0.0702 +14.2%", text(detail, R.id.screen_detail_option));
        assertTrue(text(detail, R.id.screen_detail_stock).startsWith("50ETF 510050 "));
        assertEquals(25310, detail.stockRecord.quote.lastPrice);
        // The replies to the queries: both trends, and the quote panel.
        assertTrue(QuoteTestSupport.waitFor(() -> detail.optionTrendView.lines[0].size() > 0 && detail.stockTrendView.lines[0].size() > 0));
        assertTrue(detail.quoteView.getText().toString().contains("最新          0.0702"));
        // A pushed price of the underlying reaches its header.
        assertTrue(QuoteTestSupport.waitFor(() -> {
            try {
                server.setLast(1000, "510050", 2.6);
            } catch (Exception e) {
                return false;
            }
            return text(detail, R.id.screen_detail_stock).endsWith("+3.50%");
        }));

        // The add button toggles: the first click stores the option in the watch list under market
        // 1020 and relabels the button, and the second click removes it again.
        detail.addButton.performClick();
        assertTrue(app.containsStock("10000002", 1020));
        assertEquals("删除自选", detail.addButton.getText().toString());
        assertEquals("已添加到自选股！", ShadowToast.getTextOfLatestToast());
        detail.addButton.performClick();
        assertFalse(app.containsStock("10000002", 1020));
        assertEquals("加自选", detail.addButton.getText().toString());

        // Trade works even though the option was just removed. It adds the option back, makes it
        // the last stock, switches the existing main screen to the trade tab, starts that screen
        // again and finishes the detail.
        detail.findViewById(R.id.sbutton01_trade).performClick();
        assertEquals("trade", main.getTabHost().getCurrentTabTag());
        assertTrue(app.containsStock("10000002", 1020));
        assertEquals("10000002", app.getLastStock().code);
        assertEquals(MainTabActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    /**
     * No main screen is built here, so the trade button starts one with an intent that opens on
     * the trade tab. The two static contracts are set before the screen is built, in place of a
     * board click.
     */
    @Test
    public void tradeWithoutMainScreenOpensItOnTheTradeTab() {
        ScreenDetailActivity.currentContract = new ContractInfo((short) 1001, "159919", "", "300ETF");
        ScreenDetailActivity.linkedContract = new ContractInfo((short) 1021, "90000005", "", "300ETF沽7月4000");
        ScreenDetailActivity detail = Robolectric.buildActivity(ScreenDetailActivity.class).setup().get();
        detail.findViewById(R.id.sbutton01_trade).performClick();

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, nextStarted()).create().start().resume().get();
        assertEquals("trade", main.getTabHost().getCurrentTabTag());
    }

    @Test
    public void newsTabsListTheUnderlyingsNewsAndARowOpensItsPage() throws Exception {
        NewsServer news = NewsServer.start(0);
        Path cfg = app.getFilesDir().toPath().resolve("main.cfg");
        Files.writeString(cfg, Files.readString(cfg).replace("127.0.0.1:9611", "127.0.0.1:" + news.port()));
        ScreenDetailActivity.currentContract = new ContractInfo((short) 1000, "510050", "", "50ETF");
        ScreenDetailActivity.linkedContract = new ContractInfo((short) 1020, "10000002", "", "50ETF购7月2500");
        ScreenDetailActivity detail = Robolectric.buildActivity(ScreenDetailActivity.class).setup().get();

        // Tab 0 lists the underlying's news, two items from the server.
        detail.findViewById(R.id.screen_detail_tab0).performClick();
        assertTrue(QuoteTestSupport.waitFor(() -> detail.newsListView.getCount() == 2));
        assertEquals("50ETF期权成交活跃", ((News) detail.newsListView.getItemAtPosition(0)).title);
        // Notices keep type 2 only.
        detail.findViewById(R.id.screen_detail_tab1).performClick();
        assertTrue(QuoteTestSupport.waitFor(() -> detail.newsListView.getCount() == 1));
        // Clicking the notice starts the page screen. Its URL carries the item's id, its type 2,
        // and the underlying's code and market.
        detail.newsListView.performItemClick(null, 0, 0);

        NewsDetailActivity page = Robolectric.buildActivity(NewsDetailActivity.class, nextStarted()).setup().get();
        String url = "http://127.0.0.1:" + news.port() + "/page?news_id=A2001&typeid=2&code=510050&market=1000";
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        // A link is loaded once, by the client.
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, url + "#more"));
        assertEquals(url + "#more", shadowOf(page.webView).getLastLoadedUrl());
        page.findViewById(R.id.news_detail_close).performClick();
        assertTrue(page.isFinishing());
        news.close();
    }
}
