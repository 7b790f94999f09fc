/*
 * Checks the splash screen's start-up path against a local quote server. The tests cover filling
 * the option and underlying stores, retrying after a lost link, declining an update offer, and the
 * first-run guide. Each test sets up its own server, and tearDown closes it only if one was
 * started. QuoteTestSupport.startup runs the splash screen and returns it, and the next screen is
 * read from the intent it started.
 */
package com.galrero.mhdcx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.galrero.mhdcx.QuoteTestSupport;
import com.galrero.mhdcx.TestApp;
import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.prefs.TradePrefs;
import com.galrero.mhdcx.protocol.PacketBuilder;
import com.galrero.mhdcx.stub.QuoteServer;
import com.galrero.mhdcx.ui.main_activity.MainTabActivity;
import com.glzq.mhdcx.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SplashActivityTest {
    private MyApp app;
    private QuoteServer server;

    @Before
    public void setUp() {
        app = (MyApp) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.close();
        }
    }

    /**
     * Returns the class name of the next activity the given screen started, consuming that intent.
     */
    private static String started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startFillsStoresFromServerAndOpensMainScreen() throws Exception {
        // Without this version flag, start-up ends on the welcome guide, as the first-run test
        // shows.
        app.getSharedPreferences("mhdcx", 0).edit().putString(app.getPackageInfo2().versionName, "true").commit();
        server = QuoteTestSupport.startServer(app);

        SplashActivity splash = QuoteTestSupport.startup();

        assertEquals(MainTabActivity.class.getName(), started(splash));
        // The server's code table yields 24 options; the retry test checks the same count after
        // its start completes.
        assertEquals(24, app.optionStore.size());
        AccountRecord option = new AccountRecord();
        // lookup fills the passed record and returns whether that market and code were found.
        assertTrue(app.optionStore.lookup(option, (short) 1020, "10000002"));
        // The name is built from the underlying, the last two digits of the expiry month and the
        // strike, with 2.5 shown as 2500.
        assertEquals("50ETF购" + option.option.expiryMonth % 100 + "月2500", option.name);
        assertEquals(2.5f, option.option.strikePrice, 1e-6);
        assertTrue(option.contract.month > 0);
        assertEquals(option.option.expiryMonth, option.contract.month);
        // 702 is 0.0702 held in units of 0.0001; the 39620 below reads the same way, as 3.9620.
        assertEquals(702, option.quote.lastPrice);
        AccountRecord etf = new AccountRecord();
        assertTrue(app.underlyingStore.lookup(etf, (short) 1001, "159919"));
        assertEquals("300ETF", etf.name);
        assertEquals(39620, etf.quote.lastPrice);
        // Start-up writes the code table for market 1021 to the files directory.
        assertTrue(new File(app.getFilesDir(), "pb_codetable_gpqq1021.cfg").length() > 27);

        // Subscribed contracts get the server's price changes pushed.
        ArrayList list = new ArrayList();
        list.add(new ContractInfo((short) 1020, "10000002", "", ""));
        app.optionStore.lookupInto(option, (short) 1020, "10000002", true);
        // Asks for details of the listed contract; the wait below holds until the reply marks its
        // quote as updated.
        PacketBuilder.sendStockDetail(app.addressBook, list, 1);
        assertTrue(QuoteTestSupport.waitFor(() -> app.optionStore.lookup(option, (short) 1020, "10000002")
                && option.quote.updated));
        // 0.0750 arrives as 750, in the same units of 0.0001.
        server.setLast(1020, "10000002", 0.0750);
        assertTrue(QuoteTestSupport.waitFor(() -> app.optionStore.lookup(option, (short) 1020, "10000002")
                && option.quote.lastPrice == 750));
    }

    @Test
    public void serverDownShowsRetryDialogAndRetryCompletesStart() throws Exception {
        // Binding port 0 and then closing the socket yields a loopback port with no listener, so
        // the first start fails to connect.
        ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = probe.getLocalPort();
        probe.close();
        QuoteTestSupport.usePort(app, port);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(QuoteTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.splash_link_lost), shadowOf(dialog).getMessage());

        // The server is started on that port only now, so the retry click reaches it and start-up
        // completes.
        server = QuoteServer.start(port);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(QuoteTestSupport.waitFor(splash::isFinishing));
        assertEquals(24, app.optionStore.size());
    }

    @Test
    public void declinedUpdateOfferContinuesStart() throws Exception {
        server = QuoteTestSupport.startServer(app);
        // An update list with versionCode 2 makes start-up offer an update and wait there; the
        // splash screen does not finish until the offer is answered.
        FileOutputStream out = app.openFileOutput("downloadList.ini", 0);
        out.write("[update]\nversionCode=2\nurl=http://localhost/mhdcx.apk\n".getBytes());
        out.close();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(QuoteTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("http://localhost/mhdcx.apk", app.updateUrl);
        assertFalse(splash.isFinishing());
        // Declining clears the stored update URL and lets start-up go on and finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(QuoteTestSupport.waitFor(splash::isFinishing));
        assertNull(app.updateUrl);
    }

    /**
     * No version flag is stored here, so the first start opens the welcome guide.
     */
    @Test
    public void firstRunGoesThroughGuideAndNextStartStraightToMain() throws Exception {
        server = QuoteTestSupport.startServer(app);

        Intent next = shadowOf(QuoteTestSupport.startup()).getNextStartedActivity();
        assertEquals(WelcomeGuideActivity.class.getName(), next.getComponent().getClassName());
        WelcomeGuideActivity guide = Robolectric.buildActivity(WelcomeGuideActivity.class, next).setup().get();
        // Clicking before_guide_advanced_layout1 and then the guide button stores trade mode 1 and
        // opens the main screen.
        guide.findViewById(R.id.before_guide_advanced_layout1).performClick();
        guide.findViewById(R.id.btn_before_guide).performClick();
        assertEquals(1, TradePrefs.getInstance().getTradeMode());
        assertEquals(MainTabActivity.class.getName(), started(guide));
        assertTrue(guide.isFinishing());

        // The second start no longer stops at the guide and goes straight to the main screen.
        assertEquals(MainTabActivity.class.getName(), started(QuoteTestSupport.startup()));
    }
}
