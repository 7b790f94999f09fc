/*
 * Tests the hot-option tab, which lists the options meeting a condition string stored in
 * TradePrefs, and the screen that edits that string. Going by the test comments and stored values,
 * the string gives the underlying code, market, name, call 0 or put 1, the least share of volume,
 * and the lower and upper price limits. hotTab stores a condition and builds the tab through a
 * kept controller, so later steps can pause and resume it. The list is checked both as first
 * loaded and after pushes from the quote server.
 */
package com.galrero.mhdcx.ui.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.mhdcx.QuoteTestSupport;
import com.galrero.mhdcx.TestApp;
import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.prefs.TradePrefs;
import com.galrero.mhdcx.stub.QuoteServer;
import com.galrero.mhdcx.ui.activity.CorrectHotOptionActivity;
import com.glzq.mhdcx.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class HotOptionActivityTest {
    private MyApp app;
    private QuoteServer server;
    private ActivityController<HotOptionActivity> tab;

    @Before
    public void setUp() throws Exception {
        app = (MyApp) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("mhdcx", 0).edit().putString(app.getPackageInfo2().versionName, "true").commit();
        server = QuoteTestSupport.startServer(app);
        QuoteTestSupport.startup();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * A null condition keeps whatever is already stored; the restart check uses this to read the
     * saved condition back.
     */
    private HotOptionActivity hotTab(String condition) {
        if (condition != null) {
            TradePrefs.getInstance().setHotOptionCondition(condition);
        }
        tab = Robolectric.buildActivity(HotOptionActivity.class).setup();
        return tab.get();
    }

    /**
     * Collects the quote codes of the tab's records, in list order, as a bracketed list string.
     */
    private static String codes(HotOptionActivity hot) {
        ArrayList codes = new ArrayList();
        for (int i = 0; i < hot.records.size(); i++) {
            codes.add(((AccountRecord) hot.records.get(i)).quote.code);
        }
        return codes.toString();
    }

    /**
     * Renders a row through the adapter, so it reflects the current records even for rows not on
     * screen, then joins the row's code and price cells.
     */
    private static String rowPrice(HotOptionActivity hot, int row) {
        ListView list = (ListView) hot.findViewById(R.id.hot_option_list);
        android.view.View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(R.id.item1)).getText() + " " + ((TextView) view.findViewById(R.id.item2)).getText();
    }

    @Test
    public void listsTheOptionsMeetingTheConditionAndFollowsPushes() throws Exception {
        // 50ETF calls with at least 10% of their volume, priced 0..0.1: 10000001 is too dear, 7/9 too thin.
        HotOptionActivity hot = hotTab("510050,1000,50ETF,0,0.1,0,0.1");
        assertEquals("[10000002, 10000003, 10000008]", codes(hot));
        // The first row shows 0.0702, which is a price of 702 in units of 0.0001.
        assertEquals("10000002 0.0702", rowPrice(hot, 0));
        assertEquals("50ETF", ((TextView) hot.findViewById(R.id.hot_option_name)).getText().toString());

        // A push of 0.03 keeps 10000003 within the 0 to 0.1 range, so it stays at row 1 with the
        // new price.
        server.setLast(1020, "10000003", 0.0300);
        assertTrue(QuoteTestSupport.waitFor(() -> rowPrice(hot, 1).equals("10000003 0.0300")));
    }

    @Test
    public void conditionScreenChangesTheListAndTheConditionOutlivesARestart() throws Exception {
        HotOptionActivity hot = hotTab("510050,1000,50ETF,0,0.1,0,0.1");
        hot.findViewById(R.id.hot_option_condition).performClick();
        Intent next = shadowOf(hot).getNextStartedActivity();
        // The tab is paused while the editor is in front and resumed afterwards, and the resume
        // reloads the list from the stored condition.
        tab.pause();
        ActivityController<CorrectHotOptionActivity> edit = Robolectric.buildActivity(CorrectHotOptionActivity.class, next).setup();
        CorrectHotOptionActivity screen = edit.get();
        screen.nameText.performClick();
        // Item 1 of the name dialog is the 300ETF underlying on market 1001, which is stored
        // without leaving the screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(QuoteTestSupport.waitFor(() -> TradePrefs.getInstance().getHotOptionCondition().startsWith("159919,1001,300ETF,")));
        screen.ratioText.performClick();
        // Item 4 of the ratio dialog is 20%; after this change the stored lower limit reads 0.0.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        assertEquals("20%", screen.ratioText.getText().toString());
        assertTrue(QuoteTestSupport.waitFor(() -> TradePrefs.getInstance().getHotOptionCondition().equals("159919,1001,300ETF,0,0.2,0.0,0.1")));
        screen.findViewById(R.id.correct_hot_back).performClick();
        edit.pause().stop().destroy();
        tab.resume();
        // 300ETF calls with at least 20% of their volume and priced 0..0.1.
        assertEquals("[90000002, 90000003]", codes(hot));
        assertEquals("300ETF", ((TextView) hot.findViewById(R.id.hot_option_name)).getText().toString());

        // After the tab is destroyed, start-up runs again on the same server. A fresh tab built
        // with no condition still lists the saved 300ETF options.
        tab.pause().stop().destroy();
        QuoteTestSupport.usePort(app, server.port());
        QuoteTestSupport.startup();
        assertEquals("[90000002, 90000003]", codes(hotTab(null)));
    }

    @Test
    public void ruleKeepsTypeRatioAndBothLimitsAcrossAllUnderlyingsOnEveryPush() throws Exception {
        // Puts of both underlyings with at least 5% of their volume, priced 0.05..0.12.
        HotOptionActivity hot = hotTab("All,0,全部标的,1,0.05,0.05,0.12");
        assertEquals("[10000006, 10000011, 90000004]", codes(hot));

        // 0.13 is above the 0.12 upper limit, so this push drops 10000006 and the other rows keep
        // their order.
        server.setLast(1020, "10000006", 0.1300);
        assertTrue(QuoteTestSupport.waitFor(() -> codes(hot).equals("[10000011, 90000004]")));
    }

    @Test
    public void hotTypeAndLimitsAreStoredOnLeaving() {
        TradePrefs.getInstance().setHotOptionCondition("510050,1000,50ETF,0,0.1,0,0.1");
        // Built with no intent, the editor reads the stored condition and shows its 0.1 ratio as
        // 10%.
        ActivityController<CorrectHotOptionActivity> edit = Robolectric.buildActivity(CorrectHotOptionActivity.class).setup();
        CorrectHotOptionActivity screen = edit.get();
        assertEquals("10%", screen.ratioText.getText().toString());
        screen.findViewById(R.id.correct_hot_put).performClick();
        ((TextView) screen.findViewById(R.id.correct_hot_lower)).setText("0.05");
        ((TextView) screen.findViewById(R.id.correct_hot_upper)).setText("0.12");
        screen.findViewById(R.id.correct_hot_back).performClick();
        // By the time the editor pauses, the put type and both typed limits are stored, and the
        // ratio stays at 0.1.
        edit.pause();
        assertEquals("510050,1000,50ETF,1,0.1,0.05,0.12", TradePrefs.getInstance().getHotOptionCondition());
    }
}
