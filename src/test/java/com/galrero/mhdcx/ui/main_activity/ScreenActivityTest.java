/*
 * Tests the option screening list against a local quote server whose market data comes from a
 * resource with its expiry fields rewritten relative to today. Each test starts the server and
 * points the app at its port, runs startup, and runs the welcome guide so a default condition is
 * stored. It then builds ScreenActivity and reads the codes its list adapter holds. A changed
 * condition goes into TradePrefs and is picked up on a pause and resume. Price pushes go through
 * the server's setLast and are polled for. The tap test goes through MainTabActivity and checks
 * the started intent and ScreenDetailActivity's static contract fields.
 */
package com.galrero.mhdcx.ui.main_activity;

import static com.galrero.mhdcx.QuoteTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import android.widget.TextView;

import com.galrero.mhdcx.QuoteTestSupport;
import com.galrero.mhdcx.TestApp;
import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.prefs.TradePrefs;
import com.galrero.mhdcx.stub.QuoteServer;
import com.galrero.mhdcx.ui.activity.ScreenDetailActivity;
import com.galrero.mhdcx.ui.activity.WelcomeGuideActivity;
import com.glzq.mhdcx.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ScreenActivityTest {
    private MyApp app;
    private QuoteServer server;

    // The stand-in's market data with the July expiry 20 days and the August expiry 60 days from today.
    static QuoteServer startServer(MyApp app) throws Exception {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        QuoteServer.class.getResourceAsStream("/quote_market.txt").transferTo(data);
        // Each regex matches a line starting with "O|", skips six more pipe-ended fields, and
        // replaces a seventh field that is exactly 0 or 1 with a yyyyMMdd date. (?m) makes ^ match
        // at every line start, so all such lines change. A line "O|a|b|c|d|e|f|0|..." gets its 0
        // replaced by the date 20 days ahead. The second pass cannot hit fields that the first
        // pass wrote, because an 8-digit date never equals the single character 1.
        String text = data.toString("UTF-8").replaceAll("(?m)^(O\\|(?:[^|]*\\|){6})0\\|", "$1" + inDays(20) + "|").replaceAll("(?m)^(O\\|(?:[^|]*\\|){6})1\\|", "$1" + inDays(60) + "|");
        // The port is read back from server.port() rather than fixed, so usePort hands the app
        // whatever port the server reports.
        QuoteServer server = new QuoteServer(0, new ByteArrayInputStream(text.getBytes("UTF-8")));
        QuoteTestSupport.usePort(app, server.port());
        return server;
    }

    /**
     * Calendar.add carries past month and year ends, so the result is a valid date in the default
     * time zone.
     */
    static String inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
    }

    @Before
    public void setUp() throws Exception {
        app = (MyApp) RuntimeEnvironment.getApplication();
        // Started before QuoteTestSupport.startup, so the app already has the server's port when
        // startup runs.
        server = startServer(app);
        QuoteTestSupport.startup();
        // The first run's guide writes the default condition.
        Robolectric.buildActivity(WelcomeGuideActivity.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        // Each test gets its own server, so closing it here releases the port before the next
        // setUp.
        server.close();
    }

    /**
     * Reads the AccountRecord codes straight from the adapter, so the check sees the filtered data
     * in order even when no rows have been laid out.
     */
    private static List<String> codes(ScreenActivity screen) {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < screen.listView.getAdapter().getCount(); i++) {
            codes.add(((AccountRecord) screen.listView.getAdapter().getItem(i)).code);
        }
        return codes;
    }

    @Test
    public void listsTheOptionsOfTheConditionAndFollowsItsChange() {
        ActivityController<ScreenActivity> controller = Robolectric.buildActivity(ScreenActivity.class).setup();
        ScreenActivity screen = controller.get();

        // Default: puts 30-90 days out, strike less price at least 95% of the underlying, any leverage.
        assertEquals(List.of("10000011", "10000012", "90000010", "90000011", "90000012"), codes(screen));
        assertEquals("全部标的", screen.conditionView.getText().toString());
        // Without a measure and layout pass, the ListView has no children and getChildAt(0) would
        // be null.
        screen.listView.measure(0, 0);
        screen.listView.layout(0, 0, 1080, 1920);
        TextView firstCell = (TextView) screen.listView.getChildAt(0).findViewById(R.id.item1);
        assertEquals("10000011", firstCell.getText().toString());

        // Calls under 30 days on 50ETF, strike plus price at most 105% of 2.531, leverage over 30.
        TradePrefs.getInstance().setHqQueryCondition("510050|1000|50ETF|0|0.05|2|1");
        // Pausing and resuming makes the screen reread the condition just stored in TradePrefs.
        controller.pause().resume();
        assertEquals(List.of("10000002", "10000003"), codes(screen));
    }

    @Test
    public void putsUnderThirtyDaysAreListed() {
        TradePrefs.getInstance().setHqQueryCondition("All|0|全部标的|3|0.05|3|1");
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        assertEquals(List.of("10000005", "10000006", "90000004", "90000005", "90000006"), codes(screen));
    }

    @Test
    public void pushRedrawsWithTheNewPrice() throws Exception {
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        // 2.5 - 0.1 < 2.531 * 0.95: the put drops out once its price is pushed.
        QuoteTestSupport.waitFor(() -> {
            try {
                server.setLast(1020, "10000011", 0.1);
            } catch (Exception e) {
                return false;
            }
            return !codes(screen).contains("10000011");
        });
        // Only the pushed put leaves; the remaining four keep the order they had in the default
        // list.
        assertEquals(List.of("10000012", "90000010", "90000011", "90000012"), codes(screen));
    }

    // On the main screen's 筛选 tab, a tap on a row's price cells opens the detail of that row's
    // option and its underlying.
    @Test
    public void tapOnARowOpensTheDetailOfItsOption() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        main.setCurrentTab(4);
        // Idling lets the newly chosen tab's activity finish its queued setup and lay out its list
        // before its rows are read.
        ShadowLooper.idleMainLooper();
        ScreenActivity screen = (ScreenActivity) main.getCurrentActivity();
        // Child 2 is the third visible row, and 5 pixels below its top lands inside it. In the
        // default list above that row is 90000010.
        float y = screen.listView.getChildAt(2).getTop() + 5;
        // Clearing earlier starts ensures that peekNextStartedActivity can only see an activity
        // started by the tap.
        shadowOf(app).clearNextStartedActivities();
        // The down and up pair is sent again until an activity start shows up, and repeat's result
        // is asserted so the test fails if none ever does.
        assertTrue(QuoteTestSupport.repeat(() -> {
            touch(screen.listView, MotionEvent.ACTION_DOWN, 200, y);
            touch(screen.listView, MotionEvent.ACTION_UP, 200, y);
        }, () -> shadowOf(app).peekNextStartedActivity() != null));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("90000010", ScreenDetailActivity.linkedContract.code);
        assertEquals("159919", ScreenDetailActivity.currentContract.code);
        assertEquals(1001, ScreenDetailActivity.currentContract.market);
    }
}
