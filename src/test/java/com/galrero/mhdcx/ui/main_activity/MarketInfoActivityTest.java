/*
 * Checks that the market-info tab shows the two index rows with their quotes and follows a pushed
 * index price. Start-up runs against the quote server first. The app's index records are then
 * emptied, so the values waited for arrive after the tab opens.
 */
package com.galrero.mhdcx.ui.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.mhdcx.QuoteTestSupport;
import com.galrero.mhdcx.TestApp;
import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.stub.QuoteServer;
import com.glzq.mhdcx.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MarketInfoActivityTest {
    private QuoteServer server;

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * Returns the text of row i, or an empty string while fewer rows exist, so polling can begin
     * before the list fills.
     */
    private static String row(LinearLayout list, int i) {
        return list.getChildCount() > i ? ((TextView) list.getChildAt(i)).getText().toString() : "";
    }

    @Test
    public void indicesShowTheirQuotesAndPushes() throws Exception {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("mhdcx", 0).edit().putString(app.getPackageInfo2().versionName, "true").commit();
        server = QuoteTestSupport.startServer(app);
        QuoteTestSupport.startup();
        app.indexStore.records.clear();

        MarketInfoActivity tab = Robolectric.buildActivity(MarketInfoActivity.class).setup().get();
        LinearLayout list = (LinearLayout) tab.findViewById(R.id.market_info_list);
        assertTrue(QuoteTestSupport.waitFor(() -> row(list, 0).contains("3262.850")));
        assertEquals(2, list.getChildCount());
        assertTrue(row(list, 0), row(list, 0).startsWith("上证指数"));
        assertTrue(row(list, 1), row(list, 1).startsWith("深证成指") && row(list, 1).contains("10098.310"));

        // The 10200.00 pushed for the second index is shown with three decimals, like 10098.310.
        server.setLast(1001, "399001", 10200.00);
        assertTrue(QuoteTestSupport.waitFor(() -> row(list, 1).contains("10200.000")));
    }
}
