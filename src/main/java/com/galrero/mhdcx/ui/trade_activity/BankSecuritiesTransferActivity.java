/*
 * Runs bank transfers for the logged-in account, and all replies come to one Handler that onResume
 * makes the connector's handler. onResume and every successful transfer call queryFunds (6201 with
 * last argument "2"). Its reply fills the funds label and sends the records query, whose reply
 * goes to the list fragment. submit sends either a balance query with the password (last argument
 * "1") or a transfer whose direction comes from the radio group. Messages 202 and 204 are passed
 * to the return button's listener.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.protocol.MessageResult;
import com.galrero.mhdcx.quote.model.HoldingData;
import com.galrero.mhdcx.trade.BankListFragment;
import com.glzq.mhdcx.R;

/**
 * Bank transfers: bank to trading account and back (6202), the bank balance and the available funds
 * (6201), and the transfer records (6203) in a BankListFragment.
 */
public class BankSecuritiesTransferActivity extends FragmentActivity {
    MyApp app;
    /**
     * Added in onCreate; the 6203 reply gives it its data.
     */
    private BankListFragment listFragment;
    private BankTransferReturnListener returnListener;

    // Bank replies all land in the book's cancelled table; the funds and records queries go one after another.
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The return listener is called with a null view, as if its button had been pressed.
            if (msg.what == 202 || msg.what == 204) {
                returnListener.onClick(null);
                return;
            }
            // Other message kinds and payloads that are not a MessageResult are dropped.
            if (msg.what != 200 || !(msg.obj instanceof MessageResult)) {
                return;
            }
            MessageResult result = (MessageResult) msg.obj;
            // On a negative errorCode only the server's message is shown; the book is not read and
            // no later query is sent.
            if (result.errorCode < 0) {
                new AlertDialog.Builder(BankSecuritiesTransferActivity.this).setTitle(R.string.IDS_Warning)
                        .setMessage(result.errorMessage)
                        .setPositiveButton(R.string.IDS_QueDing, new BankTransferDismissListener(BankSecuritiesTransferActivity.this))
                        .show();
                return;
            }
            HoldingData data = new HoldingData();
            // Each reply is read into a new HoldingData, so values from an earlier reply are not
            // carried over.
            app.quoteBook.readBankResults(data);
            // A transfer reply skips the seq check; it clears the amount and starts the funds
            // query again, which in turn brings the records.
            if (msg.arg1 == 6202) {
                Toast.makeText(BankSecuritiesTransferActivity.this, "转账成功", Toast.LENGTH_SHORT).show();
                ((EditText) findViewById(R.id.bt_amount)).setText("");
                queryFunds();
            } else if (data.getInt(5) != msg.arg2) {
                // A later reply has taken the table: this one is gone.
                return;
            } else if (msg.arg1 == 6201 && data.getString(220).equals("1")) {
                new AlertDialog.Builder(BankSecuritiesTransferActivity.this).setTitle(R.string.IDS_TiShi)
                        .setMessage("银行余额：" + data.getString(56))
                        .setPositiveButton(R.string.IDS_QueDing, new BankTransferDismissListener(BankSecuritiesTransferActivity.this))
                        .show();
            } else if (msg.arg1 == 6201) {
                ((TextView) findViewById(R.id.bt_funds)).setText(data.getString(56));
                // Comes only after the funds reply, so the funds and records queries never run at
                // the same time.
                app.quoteConnector.sendBankQuery("", app.quoteBook.loginAccount, "", "", "", "");
            } else if (msg.arg1 == 6203) {
                listFragment.setData(data);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_transfer);
        app = (MyApp) getApplication();
        returnListener = new BankTransferReturnListener(this);
        findViewById(R.id.bt_return).setOnClickListener(returnListener);
        findViewById(R.id.bt_back).setOnClickListener(new BankTransferBackListener(this));
        findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submit();
            }
        });
        listFragment = new BankListFragment();
        // The fragment is added here, before onResume starts the queries whose replies it shows.
        getSupportFragmentManager().beginTransaction().add(R.id.bt_list, listFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        app.quoteConnector.setHandler(handler);
        // Runs on every resume, so the funds and records are queried again after returning to this
        // screen.
        queryFunds();
    }

    // The available funds, then the records.
    private void queryFunds() {
        app.quoteConnector.sendBankBalance("", "", app.quoteBook.loginAccount, "", "", "", "2");
    }

    private void submit() {
        String password = ((EditText) findViewById(R.id.bt_password)).getText().toString();
        String amount = ((EditText) findViewById(R.id.bt_amount)).getText().toString();
        // Example: bt_rb3 sends a balance query with the password; bt_rb1 sends a transfer with
        // "1"; any other id, including -1 when nothing is checked, sends a transfer with "2".
        int kind = ((RadioGroup) findViewById(R.id.bt_kind)).getCheckedRadioButtonId();
        if (kind == R.id.bt_rb3) {
            app.quoteConnector.sendBankBalance("", "", app.quoteBook.loginAccount, "", password, "", "1");
        } else {
            app.quoteConnector.sendBankTransfer("", app.quoteBook.loginAccount, "", "", password, amount,
                    kind == R.id.bt_rb1 ? "1" : "2");
        }
    }
}
