/*
 * Robolectric tests of the trade history screens, of logging out and of the idle lock, each on its
 * own TradeTestSupport that stop closes after the test. A test logs in through that support,
 * builds the screens directly and drives them by clicking their views. query and pick wrap the
 * click-and-wait steps for the query button and the date fields. Replies are awaited by polling
 * with waitFor, and work posted to the main looper is flushed with ShadowLooper.idleMainLooper.
 */
package com.galrero.mhdcx.ui.trade_activity;

import static com.galrero.mhdcx.TradeTestSupport.ACCOUNT;
import static com.galrero.mhdcx.TradeTestSupport.PASSWORD;
import static com.galrero.mhdcx.TradeTestSupport.detail;
import static com.galrero.mhdcx.TradeTestSupport.order;
import static com.galrero.mhdcx.TradeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.mhdcx.TestApp;
import com.galrero.mhdcx.TradeTestSupport;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.prefs.TradePrefs;
import com.galrero.mhdcx.quote.model.TradeClient;
import com.galrero.mhdcx.trade.TradeMoreFragment;
import com.galrero.mhdcx.ui.main_activity.MainTabActivity;
import com.galrero.mhdcx.ui.main_activity.TradeGroupTabActivity;
import com.galrero.mhdcx.ui.main_activity.TradeLoginActivity;
import com.glzq.mhdcx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TradeHistoryTest {
    private TradeTestSupport trade;

    @Before
    public void start() throws Exception {
        trade = new TradeTestSupport();
    }

    @After
    public void stop() {
        trade.close();
    }

    @Test
    public void historyListsTodaysOrdersAndTradesInRange() throws Exception {
        // an order on the order panel at the last price of 50ETF购7月2500 (0.0702), filled at once
        trade.startQuotes();
        trade.app.setLastStock(new ContractInfo((short) 1020, "10000002", "", "50ETF购7月2500"));
        TradePrefs.getInstance().setTradeOrderConfirm(true);
        TradeDetailActivity detail = trade.login();
        // The order is placed only once the panel's quote has an upper limit above zero, that is
        // after the contract's quote has reached the order panel.
        assertTrue(waitFor(() -> detail.orderPanel.priceInfo.quote.upperLimitPrice > 0));
        order(detail, "0.0702", "2");
        // Waiting for the toast with order number 1 means the order went through before either
        // history screen queries.
        assertTrue(waitFor(() -> "委托编号：1".equals(ShadowToast.getTextOfLatestToast())));
        TradeLiShiCJActivity trades = Robolectric.buildActivity(TradeLiShiCJActivity.class).setup().get();
        assertEquals(1, query(trades));
        TradeLiShiWTActivity orders = Robolectric.buildActivity(TradeLiShiWTActivity.class).setup().get();
        assertEquals(1, query(orders));
        // picked as 2015-03-07 .. today, then 2015-03-07 .. 2015-03-08
        pick(orders, R.id.lishi_start, 7);
        assertEquals("2015-03-07", ((TextView) orders.findViewById(R.id.lishi_start)).getText().toString());
        // The start date moved back but the end stayed today, so the range still holds today's
        // order.
        assertEquals(1, query(orders));
        pick(orders, R.id.lishi_end, 8);
        assertEquals(0, query(orders));
    }

    @Test
    public void historyErrorShowsServerMessage() {
        trade.login();
        // With quoteBook.title changed after login, the query is expected to give no rows and the
        // text shown in the latest dialog's dialog_message view.
        trade.app.quoteBook.title = "stale";
        TradeLiShiCJActivity trades = Robolectric.buildActivity(TradeLiShiCJActivity.class).setup().get();
        assertEquals(0, query(trades));
        assertEquals("未登录或会话已失效", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
    }

    @Test
    public void logoutReturnsToLoginAndNeedsNewLogin() {
        trade.login();
        // The fragment is hosted in a bare FragmentActivity, and executePendingTransactions runs
        // the commit at once so exit_account exists before findViewById.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TradeMoreFragment(trade.app)).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        host.findViewById(R.id.exit_account).performClick();
        assertEquals("退出账户", ShadowToast.getTextOfLatestToast());
        assertFalse(trade.app.tradeOpened);
        assertFalse(trade.app.quoteConnector.isConnected());
        // shadowOf(host) records the started intent instead of launching it, so the test checks
        // its target class and then brings the main screen back itself.
        assertEquals(MainTabActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        TradeLoginActivity login = relaunchMain();
        trade.submit(login, ACCOUNT, PASSWORD);
        assertTrue(waitFor(() -> detail() != null));
        // Two connections, one per login, show that the login after exit connected to the server
        // again.
        assertEquals(2, trade.server.connections);
    }

    @Test
    public void lockTimeoutReturnsIdleScreenToLogin() throws Exception {
        // A trade_online_time of 1 written before login must show up as quoteBook.lockMinutes, as
        // the next assertion checks.
        TradePrefs.getInstance().getPreferences().edit().putInt("trade_online_time", 1).commit();
        trade.login();
        assertEquals(1, trade.app.quoteBook.lockMinutes);
        TradeLiShiWTActivity orders = Robolectric.buildActivity(TradeLiShiWTActivity.class).setup().get();
        // the lock timer's task, run now rather than after a minute
        Constructor task = Class.forName("com.galrero.mhdcx.quote.model.LockTimeoutTask").getDeclaredConstructor(TradeClient.class);
        task.setAccessible(true);
        ((TimerTask) task.newInstance(trade.app.quoteConnector)).run();
        // Runs what the task posted to the main thread before checking that the open order-history
        // screen is finishing and the session is closed.
        ShadowLooper.idleMainLooper();
        assertTrue(orders.isFinishing());
        assertFalse(trade.app.tradeOpened);
        assertTrue(relaunchMain() != null);
    }

    /**
     * Takes the latest dialog after the click as the progress dialog, waits until it is hidden and
     * returns the list's row count; a failed query also gives 0 here.
     */
    private static int query(Activity screen) {
        screen.findViewById(R.id.lishi_query).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> !progress.isShowing()));
        return ((ListView) screen.findViewById(R.id.lishi_list)).getAdapter().getCount();
    }

    private static void pick(Activity screen, int field, int day) {
        screen.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so 2 is March and day 7 becomes 2015-03-07;
        // idleMainLooper then lets the date-set handling write the field before the caller reads
        // it.
        dialog.updateDate(2015, 2, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    // The main screen brought back by the exit's intent (singleTask): the trade tab's login screen.
    private TradeLoginActivity relaunchMain() {
        // Pausing and then resuming trade.main runs its resume handling as when it comes back to
        // the front; getActivity gives null when the tab holds no activity under that id.
        Instrumentation host = new Instrumentation();
        host.callActivityOnPause(trade.main);
        host.callActivityOnResume(trade.main);
        return (TradeLoginActivity) TradeGroupTabActivity.instance.getLocalActivityManager().getActivity("TradeLoginActivity");
    }
}
