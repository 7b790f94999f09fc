/*
 * Tests the trade detail screen's order flow end to end under Robolectric, against local quote and
 * trade servers. Setup wires the servers together, makes CODE the app's last contract, and sets
 * the order-confirm preference to true; the tests that expect a confirm dialog set it to false.
 * Tests log in, place orders through TradeTestSupport.order, and read the entrust and position
 * tabs, the order panel's text, toasts and dialogs. They also check the trade server's account
 * records. Some tests move the last price with quotes.setLast to fill a queued order or to make a
 * cancel fail, and one recreates the screen to check the restored panels.
 */
package com.galrero.mhdcx.ui.trade_activity;

import static com.galrero.mhdcx.TradeTestSupport.order;
import static com.galrero.mhdcx.TradeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.mhdcx.QuoteTestSupport;
import com.galrero.mhdcx.TestApp;
import com.galrero.mhdcx.TradeTestSupport;
import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.prefs.TradePrefs;
import com.galrero.mhdcx.stub.QuoteServer;
import com.galrero.mhdcx.stub.TradeServer;
import com.glzq.mhdcx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TradeDetailActivityTest {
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
        trade.server.quotes = quotes;
        account = trade.server.accounts.get(TradeTestSupport.ACCOUNT);
        // Makes CODE in market 1020 the contract the order panel trades, so order() goes to this
        // option.
        trade.app.setLastStock(new ContractInfo((short) 1020, CODE, "", "50ETF购7月2500"));
        TradePrefs.getInstance().setTradeOrderConfirm(true);
    }

    @After
    public void stop() throws Exception {
        trade.close();
        quotes.close();
    }

    private void login() {
        detail = trade.login();
        // Login counts as done once the shareholder data for SHQQ-A has arrived.
        assertTrue(waitFor(() -> !trade.app.quoteBook.findShareholder("SHQQ-A").isEmpty()));
    }

    private View panel(int id) {
        return detail.orderPanel.getView().findViewById(id);
    }

    private ListView tab(int id) {
        detail.findViewById(id).performClick();
        // Clicks the tab first so its panel is shown; the entrust list is the first child of its
        // panel's view, while the position list is found by id.
        return (ListView) (id == R.id.trade_tab_entrust ? ((ViewGroup) detail.entrustPanel.getView()).getChildAt(0)
                : detail.positionPanel.getView().findViewById(R.id.layout_positionchicang));
    }

    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    // From the splash with the quote stand-in: 2 lots ordered on the order panel at the last price, 0.0702.
    private void buyTwoAtLast() {
        QuoteTestSupport.startup();
        login();
        // Waits until the contract's quote, with an upper limit above 0, has reached the order
        // panel, so the order at 0.0702 is sent against loaded prices.
        assertTrue(waitFor(() -> detail.orderPanel.priceInfo.quote.upperLimitPrice > 0));
        order(detail, "0.0702", "2");
    }

    // "heading=cell" of each column of a confirm dialog's first row.
    private static String columns(Dialog dialog) {
        ViewGroup head = (ViewGroup) dialog.findViewById(R.id.dialog_header);
        ViewGroup row = (ViewGroup) dialog.findViewById(R.id.dialog_first_row);
        // Pairs each heading with the cell at the same index of the first row, joined with spaces
        // and then trimmed, for example "名称=... 代码=10000002".
        String columns = "";
        for (int i = 0; i < head.getChildCount(); i++) {
            columns += " " + ((TextView) head.getChildAt(i)).getText() + "=" + ((TextView) row.getChildAt(i)).getText();
        }
        return columns.trim();
    }

    @Test
    public void limitBuyFillsAndShowsInEntrustsAndPositions() {
        login();
        // 0.08 is above the last price of 0.0702, so the buy fills at once; funds fall from
        // 1000000 by 0.08 × 10000 × 2 = 1600, to 998400.00.
        order(detail, "0.08", "2");
        assertTrue(waitFor(() -> toast("委托编号：1")));
        ListView entrusts = tab(R.id.trade_tab_entrust);
        assertTrue(waitFor(() -> entrusts.getAdapter().getCount() == 1));
        assertTrue(row(entrusts, 0, R.id.tv_chedan_optionname).matches("50ETF购\\d+月2500"));
        assertEquals("买开", row(entrusts, 0, R.id.tv_chedan_type1));
        assertEquals("已成交", row(entrusts, 0, R.id.tv_chedan_state1));
        ListView positions = tab(R.id.trade_tab_position);
        TextView available = (TextView) detail.positionPanel.getView().findViewById(R.id.tv_zj_1);
        assertTrue(waitFor(() -> positions.getAdapter() != null && positions.getAdapter().getCount() == 1
                && available.getText().toString().equals("998400.00")));
        assertTrue(positions.getAdapter().getItem(0).toString().contains("权利仓  2张"));
        // pulled down, the list asks again and then shows the update time
        View pull = detail.positionPanel.getView().findViewById(R.id.position_refreshview);
        // A synthetic pull gesture: down at y 0, move to y 200, and up at y 200, dispatched to the
        // refresh view.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 0, e[1], 0));
        }
        TextView header = (TextView) ((ViewGroup) pull).getChildAt(0);
        assertTrue(waitFor(() -> header.getText().toString().startsWith("更新时间:")));
    }

    @Test
    public void heldPositionShowsFloatingGainOfItsLastPrice() throws Exception {
        buyTwoAtLast();
        // The fill at 0.0702 is confirmed before the price moves, so the position's cost is
        // 0.0702.
        assertTrue(waitFor(() -> toast("委托编号：1")));
        quotes.setLast(1020, CODE, 0.0750);
        tab(R.id.trade_tab_position);
        TextView gain = (TextView) detail.positionPanel.getView().findViewById(R.id.tv_zj_2);
        // (0.0750 - 0.0702) x unit 10000 x 2 lots
        assertTrue(waitFor(() -> gain.getText().toString().equals("96.00")));
    }

    @Test
    public void availableAmountsAfterFillOnHeldContract() {
        buyTwoAtLast();
        // funds 998596.00 open 1422 lots at 0.0702 either way; 2 held long to sell-close, none short
        TextView amounts = (TextView) panel(R.id.order_status);
        // The figure matches 998596 / (0.0702 × 10000 = 702 a lot) ≈ 1422.5, shown rounded down as
        // 1422.
        assertTrue(waitFor(() -> amounts.getText().toString().equals("可买开 1422  可卖开 1422  可买平 0  可卖平 2")));
    }

    @Test
    public void confirmDialogsNameEachColumnByHeading() {
        TradePrefs.getInstance().setTradeOrderConfirm(false);
        // Sets the close-price preference that the later close dialog's price column is checked
        // against.
        TradePrefs.getInstance().getPreferences().edit().putInt("trade_all_pingcang_wtprice", 2).commit();
        buyTwoAtLast();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // With the preference false, the buy stops at a confirm dialog, and nothing is sent until
        // the positive button is clicked.
        assertEquals("名称=50ETF购7月2500 代码=10000002 价格=0.0702 数量=2 方向=买入开仓", columns(confirm));
        confirm.findViewById(R.id.dialog_positive).performClick();
        ListView positions = (ListView) panel(R.id.order_positions);
        assertTrue(waitFor(() -> positions.getAdapter() != null && positions.getAdapter().getCount() == 1));
        // Clicking the held position on the order panel opens a close confirm with the opposite
        // side, sell to close.
        positions.performItemClick(null, 0, 0);
        assertTrue(columns(ShadowDialog.getLatestDialog())
                .matches("名称=50ETF购\\d+月2500 代码=10000002 价格=全额成交或撤销 数量=2 方向=卖出平仓"));
    }

    @Test
    public void queuedOrderIsCancelledFromEntrusts() {
        login();
        // 0.05 is below the last price of 0.0702, so the buy waits unfilled and stays cancellable.
        order(detail, "0.05", "1");
        assertTrue(waitFor(() -> toast("委托编号：1")));
        ListView entrusts = tab(R.id.trade_tab_entrust);
        assertTrue(waitFor(() -> entrusts.getAdapter().getCount() == 1));
        View row = entrusts.getAdapter().getView(0, null, entrusts);
        assertEquals("未成交", ((TextView) row.findViewById(R.id.tv_chedan_state1)).getText().toString());
        // tv_chedan_state2 acts as the row's cancel button.
        row.findViewById(R.id.tv_chedan_state2).performClick();
        long sent = System.currentTimeMillis();
        assertTrue(waitFor(() -> toast("撤单请求已发送成功")));
        // the reply does not hold the main thread for the 1.5 s before the entrusts are asked again
        assertTrue(System.currentTimeMillis() - sent < 1500);
        assertTrue(QuoteTestSupport.repeat(() -> { }, () -> "已撤单".equals(row(entrusts, 0, R.id.tv_chedan_state1))));
        // Once cancelled, the row hides its cancel button, and funds are back at the full 1000000.
        assertEquals(View.GONE, entrusts.getAdapter().getView(0, null, entrusts)
                .findViewById(R.id.tv_chedan_state2).getVisibility());
        assertEquals(1000000.0, account.funds, 0.001);
    }

    @Test
    public void closingPositionAsksFirstAndSendsOppositeOrder() {
        // One position is seeded before login, so the order panel's position list shows one row to
        // close.
        account.positions.add(new TradeServer.Rec().put(54, "SHQQ-A").put(63, CODE).put(64, "50ETF购7月2500")
                .put(52, "A100000001").put(161, "20101").put(112, "0").put(125, "0").put(135, 3).put(136, "0.0600"));
        TradePrefs.getInstance().setTradeOrderConfirm(false);
        TradePrefs.getInstance().getPreferences().edit().putInt("trade_all_pingcang_wtprice", 2).commit();
        login();
        ListView positions = (ListView) panel(R.id.order_positions);
        assertTrue(waitFor(() -> positions.getAdapter() != null && positions.getAdapter().getCount() == 1));
        positions.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("卖出平仓", ((TextView) dialog.findViewById(R.id.dialog_first_side)).getText().toString());
        // No order exists while the dialog is open; the close is sent only on confirm.
        assertTrue(account.orders.isEmpty());
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertTrue(waitFor(() -> account.positions.isEmpty() && positions.getAdapter().getCount() == 0));
        TradeServer.Rec order = account.orders.get(0);
        assertEquals("1|1|3|r", order.str(112) + "|" + order.str(117) + "|" + order.str(130) + "|" + order.str(127));
    }

    @Test
    public void keypadRejectedPriceOrZeroQuantityIsNotSent() {
        login();
        // A five-decimal price or a quantity of 0 leaves submit disabled, so neither order is
        // sent.
        order(detail, "0.12345", "1");
        assertFalse(panel(R.id.order_submit).isEnabled());
        order(detail, "0.08", "0");
        assertFalse(panel(R.id.order_submit).isEnabled());
        // A server round trip through the query button is awaited before checking that the server
        // recorded no order.
        detail.findViewById(R.id.trade_detail_query).performClick();
        assertTrue(waitFor(() -> detail.entrustData.getString(3).equals("6019")));
        assertTrue(account.orders.isEmpty());
    }

    @Test
    public void rejectedOrderShowsServerMessage() {
        login();
        ((View) panel(R.id.order_close)).performClick();
        order(detail, "0.08", "5");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null));
        assertEquals("可平仓数量不足", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message))
                .getText().toString());
        assertTrue(account.orders.isEmpty());
    }

    @Test
    public void cancelOfAnOrderFilledMeanwhileFailsAndListReloads() throws Exception {
        login();
        order(detail, "0.05", "1");
        assertTrue(waitFor(() -> toast("委托编号：1")));
        ListView entrusts = tab(R.id.trade_tab_entrust);
        assertTrue(waitFor(() -> entrusts.getAdapter().getCount() == 1));
        View row = entrusts.getAdapter().getView(0, null, entrusts);
        // Lowering the last price to 0.049, below the 0.05 bid, fills the queued order before the
        // cancel click, so the cancel is refused and the reloaded list shows it filled.
        quotes.setLast(1020, CODE, 0.049);
        row.findViewById(R.id.tv_chedan_state2).performClick();
        assertTrue(waitFor(() -> toast("该委托不可撤单")));
        assertTrue(QuoteTestSupport.repeat(() -> { }, () -> "已成交".equals(row(entrusts, 0, R.id.tv_chedan_state1))));
    }

    // The system recreates the trade screen (rotation, process restore): the positions and more panels come
    // back from their saved state, each with the app.
    @Test
    public void positionAndMorePanelsAreRestoredWhenTheScreenIsRecreated() {
        login();
        // A second trade screen is built and set to the position tab and then the more tab;
        // recreate() destroys it and rebuilds it from its saved state.
        ActivityController<TradeDetailActivity> screen = Robolectric.buildActivity(TradeDetailActivity.class).setup();
        screen.get().findViewById(R.id.trade_tab_position).performClick();
        screen.get().findViewById(R.id.trade_tab_more).performClick();
        screen.recreate();
        // The position panel's view and the more panel's exit button are both back after the
        // rebuild, and exiting still ends the session.
        assertTrue(screen.get().findViewById(R.id.tv_zj_1) != null);
        screen.get().findViewById(R.id.exit_account).performClick();
        assertTrue(toast("退出账户"));
        assertFalse(trade.app.tradeOpened);
    }
}
