/*
 * Drives the condition-order panel of the trade screen end to end under Robolectric, with a local
 * quote server and a local trade server. Setup wires the two servers together, seeds one position
 * of CODE into the test account, logs in and opens the condition tab. Each test places a trigger
 * through place(). It then reads the panel's list rows and the latest toast or dialog, and checks
 * the account's records on the trade server for the outcome: waiting and cancelled, triggered and
 * closed, refused, or not cancellable. Replies arrive asynchronously, so every check on them is
 * polled with waitFor.
 */
package com.galrero.mhdcx.ui.trade_activity;

import static com.galrero.mhdcx.TradeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.mhdcx.QuoteTestSupport;
import com.galrero.mhdcx.TestApp;
import com.galrero.mhdcx.TradeTestSupport;
import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.stub.QuoteServer;
import com.galrero.mhdcx.stub.TradeServer;
import com.glzq.mhdcx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ConditionPanelTest {
    // 50ETF购7月2500, last 0.0702 at the quote stand-in
    private static final String CODE = "10000002";
    private QuoteServer quotes;
    private TradeTestSupport trade;
    private TradeServer.Account account;
    private TradeDetailActivity detail;

    @Before
    public void start() throws Exception {
        quotes = QuoteTestSupport.startServer(MyApp.getInstance());
        trade = new TradeTestSupport();
        // The trade server is given the quote server so that prices moved with quotes.setLast can
        // fire condition triggers, which the triggering tests rely on.
        trade.server.quotes = quotes;
        account = trade.server.accounts.get(TradeTestSupport.ACCOUNT);
        // The position is seeded before login, so the panel's position list loads exactly the one
        // row that place() waits for and selects.
        account.positions.add(new TradeServer.Rec().put(54, "SHQQ-A").put(63, CODE).put(64, "50ETF购7月2500")
                .put(52, "A100000001").put(161, "20101").put(112, "0").put(125, "0").put(135, 3).put(136, "0.0600"));
        detail = trade.login();
        // Every test starts on the condition tab, and view() reads the condition panel's views
        // from there.
        detail.findViewById(R.id.trade_tab_condition).performClick();
    }

    @After
    public void stop() throws Exception {
        trade.close();
        quotes.close();
    }

    private View view(int id) {
        return detail.conditionPanel.getView().findViewById(id);
    }

    private static int rows(View list) {
        // Returns -1 while the list has no adapter, so a wait for 0 rows cannot pass before the
        // list has been filled once.
        return ((ListView) list).getAdapter() == null ? -1 : ((ListView) list).getAdapter().getCount();
    }

    private static String row(View list, int position) {
        ListView l = (ListView) list;
        // Reads the text from a fresh adapter view with no recycled view, which assumes each row
        // is a single TextView.
        return ((TextView) l.getAdapter().getView(position, null, l)).getText().toString();
    }

    // Picks the position, types the trigger price and submits.
    private void place(String price, int type) {
        // Waits for the seeded position to load before clicking row 0, so the trigger is placed on
        // that position and not on an empty list.
        assertTrue(waitFor(() -> rows(view(R.id.condition_positions)) == 1));
        ((ListView) view(R.id.condition_positions)).performItemClick(null, 0, 0);
        ((EditText) view(R.id.condition_price)).setText(price);
        view(type).performClick();
        view(R.id.condition_submit).performClick();
    }

    private static boolean toast(String text) {
        // Only the most recent toast is compared, so a wait passes once that text is the newest
        // toast.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void placedConditionIsListedAndCancelled() {
        // 0.09 with the up condition is above the last price of 0.0702, so the condition stays
        // waiting, and its row shows the price padded to four decimals, 0.0900.
        place("0.09", R.id.condition_up);
        assertTrue(waitFor(() -> toast("委托编号：1")));
        View list = view(R.id.condition_list);
        assertTrue(waitFor(() -> rows(list) == 1));
        assertEquals("1 50ETF购7月2500 ≥ 0.0900 等待触发", row(list, 0));
        ((ListView) list).performItemClick(null, 0, 0);
        assertTrue(waitFor(() -> toast("撤单请求已发送成功")));
        assertTrue(waitFor(() -> rows(list) == 0));
        assertEquals("已撤销", account.conditions.get(0).str(157));
    }

    @Test
    public void crossedPriceTriggersTheCloseOfThePosition() throws Exception {
        place("0.0650", R.id.condition_down);
        assertTrue(waitFor(() -> toast("委托编号：1")));
        // Lowering the last price to 0.0640 crosses the 0.0650 down trigger; the condition fires
        // and closes the seeded position, so the position list empties.
        quotes.setLast(1020, CODE, 0.0640);
        view(R.id.condition_list_triggered).performClick();
        View list = view(R.id.condition_list);
        assertTrue(waitFor(() -> rows(list) == 1 && rows(view(R.id.condition_positions)) == 0));
        assertEquals("1 50ETF购7月2500 ≤ 0.0650 已触发 委托1", row(list, 0));
        TradeServer.Rec order = account.orders.get(0);
        // The order's fields are joined into one string so that a mismatch shows all of them at
        // once.
        assertEquals("1|1|3|r|已成交", order.str(112) + "|" + order.str(117) + "|" + order.str(130) + "|"
                + order.str(127) + "|" + order.str(157));
    }

    @Test
    public void invalidTriggerShowsServerMessage() {
        // A trigger price of 0 is refused by the server, so its message appears in a dialog and no
        // condition is recorded.
        place("0", R.id.condition_up);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("触发条件无效", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        assertTrue(account.conditions.isEmpty());
    }

    @Test
    public void cancelOfAConditionTriggeredMeanwhileFails() throws Exception {
        place("0.08", R.id.condition_up);
        View list = view(R.id.condition_list);
        assertTrue(waitFor(() -> rows(list) == 1));
        // Raising the last price to 0.0850 passes the 0.08 up trigger before the cancel click, so
        // the condition has already fired; the cancel is refused and the position is closed.
        quotes.setLast(1020, CODE, 0.0850);
        ((ListView) list).performItemClick(null, 0, 0);
        assertTrue(waitFor(() -> toast("该条件单不可撤销")));
        assertTrue(waitFor(() -> rows(list) == 0));
        assertTrue(account.positions.isEmpty());
    }
}
