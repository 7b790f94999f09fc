/*
 * Tests the trade login screen against a trade server held by TradeTestSupport, which is created
 * before and closed after each test. It covers a successful login: the trade detail opens, the
 * account is saved to tradeaccount.dat, and the shareholder table is fetched. It also covers
 * server rejections shown in a message dialog and the saved-account picker with its delete button.
 * Further cases are retries while the server is down, replies with a bad checksum or zlib
 * compression, phone verification, and a login that must not save the account. Async results are
 * polled with waitFor, and a non-null detail() is taken as the sign that login succeeded.
 */
package com.galrero.mhdcx.ui.main_activity;

import static com.galrero.mhdcx.TradeTestSupport.ACCOUNT;
import static com.galrero.mhdcx.TradeTestSupport.PASSWORD;
import static com.galrero.mhdcx.TradeTestSupport.detail;
import static com.galrero.mhdcx.TradeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.mhdcx.TestApp;
import com.galrero.mhdcx.TradeTestSupport;
import com.galrero.mhdcx.prefs.TradePrefs;
import com.galrero.mhdcx.quote.model.AccountEntry;
import com.galrero.mhdcx.stub.TradeServer;
import com.glzq.mhdcx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TradeLoginActivityTest {
    private TradeTestSupport trade;

    @Before
    public void start() throws Exception {
        // A fresh support object per test keeps server state such as connections, badChecksums and
        // accounts from carrying over.
        trade = new TradeTestSupport();
    }

    @After
    public void stop() {
        trade.close();
    }

    @Test
    public void loginOpensTradeDetailAndSavesAccount() {
        trade.login();
        assertTrue(trade.app.tradeOpened);
        // A clean login takes exactly one connection; in framingFaults the bad checksum makes it
        // two.
        assertEquals(1, trade.server.connections);
        assertEquals(ACCOUNT, ((AccountEntry) trade.app.getMyTradeAccounts().get(0)).accountNumber);
        assertTrue(new File(trade.app.getFilesDir(), "tradeaccount.dat").length() > 0);
        // the shareholder table the app asks for on its own after login
        assertTrue(waitFor(() -> "A100000001".equals(trade.app.quoteBook.findShareholder("SHQQ-A"))));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        TradeLoginActivity login = trade.openLogin();
        trade.submit(login, ACCOUNT, "111111");
        // Polls until the latest dialog is one with a message view, since the dialog showing right
        // after submit can be a different one.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("密码错误，请重新输入", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // On failure the group tab keeps this same login instance as its child under the
        // "TradeLoginActivity" id, and no detail opens.
        assertSame(login, TradeGroupTabActivity.instance.getLocalActivityManager().getActivity("TradeLoginActivity"));
        assertNull(detail());
        assertFalse(trade.app.tradeOpened);
    }

    @Test
    public void savedAccountDialogFillsFieldsAndDeletes() throws Exception {
        for (String number : new String[] {"100002", ACCOUNT}) {
            AccountEntry e = new AccountEntry();
            e.accountName = "模拟交易";
            e.accountNumber = number;
            e.serviceName = "glzq0001";
            trade.app.addTradeAccount(e);
        }
        TradeLoginActivity login = trade.openLogin();
        login.findViewById(R.id.trade_login_accounts).performClick();
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Idling lays out the dialog's list, without which getChildAt returns null.
        ShadowLooper.idleMainLooper();
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("100002", ((TextView) login.findViewById(R.id.trade_login_account)).getText().toString());
        // The server field shows the entry's accountName, not its serviceName.
        assertEquals("模拟交易", ((TextView) login.findViewById(R.id.trade_login_server)).getText().toString());

        login.findViewById(R.id.trade_login_accounts).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowLooper.idleMainLooper();
        // Row 0 is the other saved entry, ACCOUNT, since row 1 was 100002. The file is rewritten
        // at once: its first byte reads 1 and it still holds 100002.
        dialog.getListView().getChildAt(0).findViewById(R.id.btn_account_dialog_del).performClick();
        assertEquals(1, dialog.getListView().getAdapter().getCount());
        byte[] file = Files.readAllBytes(new File(trade.app.getFilesDir(), "tradeaccount.dat").toPath());
        assertEquals(1, file[0]);
        assertTrue(new String(file, "UTF-8").contains("100002"));
    }

    @Test
    public void loginWhileServerIsDownEndsWithBackAndSucceedsOnceItIsUp() throws Exception {
        trade.startQuotes();
        // Quotes are started first, and only the trade server is stopped, so only the login
        // connection fails.
        trade.server.stop();
        TradeLoginActivity login = trade.openLogin();
        trade.submit(login, ACCOUNT, PASSWORD);
        Dialog waiting = ShadowDialog.getLatestDialog();
        // connects fail and are retried while 正在登录... waits; back cancels it and ends the attempt
        long until = System.currentTimeMillis() + 300;
        // waitFor serves only as a 300 ms pause that keeps the looper running, and its result is
        // ignored.
        waitFor(() -> System.currentTimeMillis() > until);
        waiting.onBackPressed();
        long later = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > later);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the stand-in up again: the next login connects without a new start of the app
        trade.server.start(trade.port);
        // The account and password typed by submit are still in their fields, so confirm alone
        // retries against the restarted server on the same port.
        login.findViewById(R.id.trade_login_confirm).performClick();
        assertTrue(waitFor(() -> detail() != null));
    }

    @Test
    public void deleteInScrolledAccountListRemovesTheAccountItsRowShows() throws Exception {
        trade.startQuotes();
        // Thirty saved accounts make the list scroll. After setSelection(20), child 0 is no longer
        // adapter item 0, so the delete has to remove the account this row shows rather than the
        // first saved one.
        for (int i = 0; i < 30; i++) {
            AccountEntry e = new AccountEntry();
            e.accountName = "模拟交易";
            e.accountNumber = String.valueOf(200000 + i);
            e.serviceName = "glzq0001";
            trade.app.addTradeAccount(e);
        }
        trade.openLogin().findViewById(R.id.trade_login_accounts).performClick();
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        ShadowLooper.idleMainLooper();
        list.setSelection(20);
        ShadowLooper.idleMainLooper();
        View row = list.getChildAt(0);
        String shown = ((TextView) row.findViewById(R.id.txt_account_dialog_name)).getText().toString();
        row.findViewById(R.id.btn_account_dialog_del).performClick();
        // Exactly one of the thirty is gone, and the loop below checks that it is the number read
        // from the row.
        assertEquals(29, trade.app.getMyTradeAccounts().size());
        for (Object e : trade.app.getMyTradeAccounts()) {
            assertFalse(shown.equals(((AccountEntry) e).accountNumber));
        }
    }

    @Test
    public void framingFaults() {
        // a reply with a bad checksum drops the link and login starts over; a large reply comes zlib-compressed
        trade.server.badChecksums = 1;
        TradeServer.Account account = trade.server.accounts.get(ACCOUNT);
        for (int i = 0; i < 40; i++) {
            // Forty shareholder records make the reply large enough to be compressed. Looking up
            // the tag-54 value M39 must return its tag-52 value H39, which is only possible if the
            // whole table arrived.
            account.shareholders.add(new TradeServer.Rec().put(54, "M" + i).put(52, "H" + i).put(161, "20101"));
        }
        trade.login();
        // The corrupted reply drops the first connection, and the login succeeds on the second.
        assertEquals(2, trade.server.connections);
        assertTrue(waitFor(() -> "H39".equals(trade.app.quoteBook.findShareholder("M39"))));
    }

    // Login with main.cfg [trade] yzm=1: the phone asks for its code, then confirms code (null: the one sent).
    private void verifyPhone(String phone, String code) {
        // Set before submitting, so login stops at the phone dialog instead of finishing.
        trade.app.yzmEnabled = true;
        trade.submit(trade.openLogin(), ACCOUNT, PASSWORD);
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.phone_verify_phone) != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.phone_verify_phone)).setText(phone);
        dialog.findViewById(R.id.phone_verify_send).performClick();
        // The server records a code per phone once a send arrives, and with a null code argument
        // that recorded code is typed in next.
        assertTrue(waitFor(() -> trade.server.codeFor(phone) != null));
        ((TextView) dialog.findViewById(R.id.phone_verify_code)).setText(code == null ? trade.server.codeFor(phone) : code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void phoneVerifiedBeforeLogin() {
        verifyPhone("13800138000", null);
        assertTrue(waitFor(() -> detail() != null));
        // A verified phone is stored both in the app's preferences and on the server account.
        assertEquals("13800138000", TradePrefs.getInstance().getTradePhoneVerify());
        assertEquals("13800138000", trade.server.accounts.get(ACCOUNT).phone);
    }

    @Test
    public void wrongPhoneCodeRefused() {
        verifyPhone("13800138000", "0000000");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null));
        assertEquals("验证码错误", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        // A refused code leaves the stored phone empty and opens no detail.
        assertEquals("", TradePrefs.getInstance().getTradePhoneVerify());
        assertNull(detail());
    }

    @Test
    public void forgottenAccountIsNotSaved() {
        TradeLoginActivity login = trade.openLogin();
        // Forgetting is chosen before typing, so the account is used for this login only.
        login.findViewById(R.id.trade_login_forget).performClick();
        // a wrong last digit taken back with the keypad's delete key
        ((TextView) login.findViewById(R.id.trade_login_account)).setText(ACCOUNT);
        // The trailing 9 is deleted again, so the password sent is exactly PASSWORD and login
        // succeeds.
        trade.typePassword(login, PASSWORD + "9<");
        login.findViewById(R.id.trade_login_confirm).performClick();
        assertTrue(waitFor(() -> detail() != null));
        assertTrue(trade.app.getMyTradeAccounts().isEmpty());
        // Nothing is saved: the saved-account list stays empty and accountIndex stays -1.
        assertEquals(-1, trade.app.accountIndex);
    }
}
