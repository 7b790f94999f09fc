package com.galrero.mhdcx;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.stub.QuoteServer;
import com.galrero.mhdcx.stub.TradeServer;
import com.galrero.mhdcx.ui.main_activity.MainTabActivity;
import com.galrero.mhdcx.ui.main_activity.TradeGroupTabActivity;
import com.galrero.mhdcx.ui.main_activity.TradeLoginActivity;
import com.galrero.mhdcx.ui.trade_activity.TradeDetailActivity;
import com.glzq.mhdcx.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

// Trade tests' harness: the trade stand-in on a free loopback port, the app's settings pointed at it, and login
// through the real TradeLoginActivity in the main screen's trade tab. close() in @After.
public final class TradeTestSupport {
    public static final String ACCOUNT = "100001";
    public static final String PASSWORD = "123456";
    private static final int[] DIGITS = {R.id.btn_digit_0, R.id.btn_digit_1, R.id.btn_digit_2, R.id.btn_digit_3,
            R.id.btn_digit_4, R.id.btn_digit_5, R.id.btn_digit_6, R.id.btn_digit_7, R.id.btn_digit_8, R.id.btn_digit_9};
    public final TradeServer server;
    public final MyApp app = MyApp.getInstance();
    public MainTabActivity main;
    // Set by startQuotes.
    public QuoteServer quotes;
    public final int port;

    public TradeTestSupport() throws Exception {
        server = new TradeServer(TradeServer.DATA_FILE);
        port = server.start(0);
        useServer();
    }

    // main.cfg [trade] ip1 names the stand-in; the login reads it into the emptied address list.
    private void useServer() throws IOException {
        File cfg = app.getFileStreamPath("main.cfg");
        InputStream in = cfg.exists() ? new FileInputStream(cfg) : app.getAssets().open("main.cfg");
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        in.close();
        Files.write(cfg.toPath(), text.replace("127.0.0.1:9701", "127.0.0.1:" + port).getBytes(StandardCharsets.UTF_8));
        app.clearIps();
    }

    // The quote stand-in, whose last prices fill the orders, and the app started from the splash.
    public void startQuotes() throws IOException {
        quotes = QuoteTestSupport.startServer(app);
        server.quotes = quotes;
        useServer();
        QuoteTestSupport.startup();
    }

    // The main screen on its trade tab; returns the login screen there.
    public TradeLoginActivity openLogin() {
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.setCurrentTab(2);
        ShadowLooper.idleMainLooper();
        return (TradeLoginActivity) TradeGroupTabActivity.instance.getLocalActivityManager().getActivity("TradeLoginActivity");
    }

    // Types the account, the password on the login keypad, and taps login.
    public void submit(TradeLoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.trade_login_account)).setText(account);
        typePassword(login, password);
        login.findViewById(R.id.trade_login_confirm).performClick();
    }

    public void typePassword(TradeLoginActivity login, String keys) {
        login.findViewById(R.id.trade_login_password).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        View pad = login.passwordKeyboard.getContentView();
        for (char c : keys.toCharArray()) {
            pad.findViewById(c == '<' ? R.id.btn_digit_delete : DIGITS[c - '0']).performClick();
        }
        pad.findViewById(R.id.btn_digit_wancheng).performClick();
    }

    // Logs ACCOUNT in and returns the trade detail screen that replaces the login screen.
    public TradeDetailActivity login() {
        submit(openLogin(), ACCOUNT, PASSWORD);
        assertTrue(waitFor(() -> detail() != null));
        return detail();
    }

    // On the order panel: the price on the keypad, the quantity, then the submit button as a finger taps it.
    public static void order(TradeDetailActivity detail, String price, String amount) {
        View panel = detail.orderPanel.getView();
        panel.findViewById(R.id.order_price).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        View pad = detail.orderPanel.keypad.getContentView();
        for (char c : price.toCharArray()) {
            int key = R.id.btn_digit_dian;
            for (int id : DIGITS) {
                if (((TextView) pad.findViewById(id)).getText().charAt(0) == c) {
                    key = id;
                }
            }
            pad.findViewById(key).performClick();
        }
        pad.findViewById(R.id.key_btn_confirm).performClick();
        ((EditText) panel.findViewById(R.id.order_amount)).setText(amount);
        View submit = panel.findViewById(R.id.order_submit);
        submit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        submit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // the click the touch posts
        ShadowLooper.idleMainLooper();
    }

    public static TradeDetailActivity detail() {
        Activity a = TradeGroupTabActivity.instance.getLocalActivityManager().getActivity("TradeDetailActivity");
        return a instanceof TradeDetailActivity ? (TradeDetailActivity) a : null;
    }

    // Runs the main looper until cond holds, up to 10 s.
    public static boolean waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    public void close() {
        app.quoteConnector.setHandler(null);
        app.quoteConnector.close();
        server.stop();
        try {
            if (quotes != null) {
                quotes.close();
            }
        } catch (IOException e) {
        }
    }
}
