/*
 * Exercises the account screens reached from the trade screen under Robolectric, against the local
 * trade server: covered lock and unlock, trade and identity password changes, and bank-securities
 * transfer. Setup logs in, stores the detail screen on the app, and waits until the shareholder
 * data for SHQQ-A has loaded. Each test builds the screen under test with Robolectric, types into
 * its fields and clicks. It then polls with waitFor for the list contents, field text, custom
 * dialog or platform alert that the server's reply produces. Helpers read a TextView by id, a
 * column of a fresh adapter row, and the message of the latest dialog or alert.
 */
package com.galrero.mhdcx.ui.trade_activity;

import static com.galrero.mhdcx.TradeTestSupport.ACCOUNT;
import static com.galrero.mhdcx.TradeTestSupport.PASSWORD;
import static com.galrero.mhdcx.TradeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.mhdcx.TestApp;
import com.galrero.mhdcx.TradeTestSupport;
import com.glzq.mhdcx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TradeAccountScreensTest {
    private TradeTestSupport trade;

    @Before
    public void start() throws Exception {
        trade = new TradeTestSupport();
        // The logged-in detail screen is registered on the app before any account screen is
        // opened.
        trade.app.tradeDetailActivity = trade.login();
        // The tests start only after the account's shareholder data for SHQQ-A has arrived.
        assertTrue(waitFor(() -> !trade.app.quoteBook.findShareholder("SHQQ-A").isEmpty()));
    }

    @After
    public void stop() {
        trade.close();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String cell(ListView list, int row, int id) {
        // Builds the row with no recycled view and reads one column by id, so the list does not
        // need to be laid out.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private static boolean dialogSays(String message) {
        // Null-safe: there may be no dialog yet, or the latest may lack the message view;
        // returning false lets waitFor keep polling.
        TextView view = ShadowDialog.getLatestDialog() == null ? null
                : (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        return view != null && message.equals(view.getText().toString());
    }

    private static boolean alertSays(String message) {
        // Platform AlertDialogs are checked through their shadow, apart from the app's own dialog
        // layout that dialogSays reads.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && message.equals(shadowOf(d).getMessage().toString());
    }

    private TradeBeiDuiSuoDingActivity openLock() {
        // setup() runs the activity through create, start and resume; the test then waits for two
        // underlyings and picks the first one, whose starting amounts are 200000 lockable and 0
        // unlockable.
        TradeBeiDuiSuoDingActivity bd = Robolectric.buildActivity(TradeBeiDuiSuoDingActivity.class).setup().get();
        ListView list = bd.findViewById(R.id.bd_list);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 2));
        list.performItemClick(null, 0, 0);
        assertTrue(waitFor(() -> text(bd, R.id.bd_lock_max).equals("200000") && text(bd, R.id.bd_unlock_max).equals("0")));
        return bd;
    }

    @Test
    public void lockShowsInRecordsAndUnlockRestores() {
        TradeBeiDuiSuoDingActivity bd = openLock();
        ListView list = bd.findViewById(R.id.bd_list);
        type(bd, R.id.bd_amount, "10000");
        bd.findViewById(R.id.bd_lock).performClick();
        // Locking 10000 moves it across: 200000 - 10000 = 190000 lockable and 10000 unlockable,
        // and the first row's third column follows.
        assertTrue(waitFor(() -> text(bd, R.id.bd_lock_max).equals("190000") && text(bd, R.id.bd_unlock_max).equals("10000")));
        assertEquals("190000", cell(list, 0, R.id.lv_bd_item3));
        // The amount field is cleared after a successful lock.
        assertEquals("", text(bd, R.id.bd_amount));
        // The records tab swaps the contents of the same ListView, so the count changes from 2 to
        // 1 and the columns hold the kind of record and its quantity.
        bd.findViewById(R.id.bd_tab_records).performClick();
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
        assertEquals("锁定", cell(list, 0, R.id.lv_bd_item3));
        assertEquals("10000", cell(list, 0, R.id.lv_bd_item4));

        bd.findViewById(R.id.bd_tab_lock).performClick();
        // Back on the lock tab, the test waits for both rows and the updated figure, because the
        // list has just been refilled from the records.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 2 && cell(list, 0, R.id.lv_bd_item3).equals("190000")));
        type(bd, R.id.bd_amount, "10000");
        // Unlocking the same 10000 restores 200000 and 0, and the records list gains a second row,
        // an unlock, after the earlier lock.
        bd.findViewById(R.id.bd_unlock).performClick();
        assertTrue(waitFor(() -> text(bd, R.id.bd_lock_max).equals("200000") && text(bd, R.id.bd_unlock_max).equals("0")));
        bd.findViewById(R.id.bd_tab_records).performClick();
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 2 && cell(list, 1, R.id.lv_bd_item3).equals("解锁")));
    }

    @Test
    public void lockFaults() {
        // more than the lockable quantity: the server's refusal, nothing moves; the picker chooses the second underlying
        TradeBeiDuiSuoDingActivity bd = openLock();
        // 200001 is one more than the 200000 lockable, so the server refuses it and nothing moves.
        type(bd, R.id.bd_amount, "200001");
        bd.findViewById(R.id.bd_lock).performClick();
        assertTrue(waitFor(() -> dialogSays("可锁定数量不足")));
        bd.findViewById(R.id.bd_code).performClick();
        // The code field opens a list AlertDialog; choosing item 1 loads the second underlying,
        // with 100000 lockable.
        ListView picker = ShadowAlertDialog.getLatestAlertDialog().getListView();
        picker.performItemClick(null, 1, 1);
        assertTrue(waitFor(() -> text(bd, R.id.bd_lock_max).equals("100000")));
        assertEquals("159919 300ETF", text(bd, R.id.bd_code));
        // the link drops: the session ends and the screen closes
        trade.server.stop();
        assertTrue(waitFor(bd::isFinishing));
        assertFalse(trade.app.tradeOpened);
    }

    @Test
    public void passwordChangeLogsOutAndOnlyNewPasswordLogsIn() {
        EditPassWordActivity ep = Robolectric.buildActivity(EditPassWordActivity.class).setup().get();
        type(ep, R.id.ep_old, PASSWORD);
        type(ep, R.id.ep_new, "778899");
        type(ep, R.id.ep_confirm, "778899");
        ep.findViewById(R.id.ep_submit).performClick();
        assertTrue(waitFor(() -> dialogSays("修改成功")));
        // Confirming the success dialog closes the screen and ends the session, so the next login
        // uses the login screen again.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertTrue(ep.isFinishing());
        assertFalse(trade.app.tradeOpened);

        // After the change the old password is refused and only the new one opens a session.
        trade.submit(trade.openLogin(), ACCOUNT, PASSWORD);
        assertTrue(waitFor(() -> dialogSays("密码错误，请重新输入")));
        trade.submit(trade.openLogin(), ACCOUNT, "778899");
        assertTrue(waitFor(() -> trade.app.tradeOpened));
    }

    @Test
    public void passwordFaults() {
        EditPassWordActivity ep = Robolectric.buildActivity(EditPassWordActivity.class).setup().get();
        // the confirmation differs: nothing is sent
        type(ep, R.id.ep_new, "1");
        ep.findViewById(R.id.ep_submit).performClick();
        assertTrue(dialogSays("两次输入的新密码不一致"));
        // the identity screen asks for the identity password: the trade password is the wrong old one
        EditIdentifyPassword id = Robolectric.buildActivity(EditIdentifyPassword.class).setup().get();
        type(id, R.id.ep_old, PASSWORD);
        type(id, R.id.ep_new, "1");
        type(id, R.id.ep_confirm, "1");
        id.findViewById(R.id.ep_submit).performClick();
        assertTrue(waitFor(() -> dialogSays("原密码错误")));
        // After the refusal the screen stays open and the trade session is kept.
        assertFalse(id.isFinishing());
        assertTrue(trade.app.tradeOpened);
    }

    @Test
    public void bankTransferRaisesFundsAndListsIt() {
        BankSecuritiesTransferActivity bt = Robolectric.buildActivity(BankSecuritiesTransferActivity.class).setup().get();
        // Available funds start at 1000000.00, and a 5000 transfer in raises them to 1005000.00.
        assertTrue(waitFor(() -> text(bt, R.id.bt_funds).equals("1000000.00")));
        type(bt, R.id.bt_password, "888888");
        type(bt, R.id.bt_amount, "5000");
        bt.findViewById(R.id.bt_submit).performClick();
        assertTrue(waitFor(() -> text(bt, R.id.bt_funds).equals("1005000.00")));
        ListView records = bt.findViewById(R.id.bank_rb4_listview);
        assertTrue(waitFor(() -> records.getAdapter().getCount() == 1));
        assertEquals("银行转证券", cell(records, 0, R.id.bank_item2));
        assertEquals("5000.00", cell(records, 0, R.id.bank_item3));
        // the records' view made again (detached and attached): its new list shows them too
        Fragment list = bt.getSupportFragmentManager().findFragmentById(R.id.bt_list);
        bt.getSupportFragmentManager().beginTransaction().detach(list).commit();
        bt.getSupportFragmentManager().executePendingTransactions();
        bt.getSupportFragmentManager().beginTransaction().attach(list).commit();
        bt.getSupportFragmentManager().executePendingTransactions();
        ListView again = bt.findViewById(R.id.bank_rb4_listview);
        assertEquals("5000.00", cell(again, 0, R.id.bank_item3));
        // over the bank's balance (195000 left)
        type(bt, R.id.bt_amount, "195001");
        bt.findViewById(R.id.bt_submit).performClick();
        assertTrue(waitFor(() -> alertSays("银行余额不足")));
    }

    @Test
    public void bankFaults() {
        // a wrong bank password is refused; the balance query needs the right one
        BankSecuritiesTransferActivity bt = Robolectric.buildActivity(BankSecuritiesTransferActivity.class).setup().get();
        // 111111 is not the bank password that the other steps use, so the transfer is refused.
        type(bt, R.id.bt_password, "111111");
        type(bt, R.id.bt_amount, "100");
        bt.findViewById(R.id.bt_submit).performClick();
        assertTrue(waitFor(() -> alertSays("银行密码错误")));
        // bt_rb3 switches submit to a balance query; with the right password it reports 200000.00.
        bt.findViewById(R.id.bt_rb3).performClick();
        type(bt, R.id.bt_password, "888888");
        bt.findViewById(R.id.bt_submit).performClick();
        assertTrue(waitFor(() -> alertSays("银行余额：200000.00")));
    }
}
