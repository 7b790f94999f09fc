/*
 * Collects the trade login choices and starts a connection with them. onCreate reads the server
 * list from trade_server.ini and picks the saved or first server. It wires the fields to listener
 * classes that share this activity's package-private fields: the keypad listeners add digits
 * through appendPassword and appendSecondPassword, and the account dialog passes its row to
 * TradeLoginAccountSelectListener. performLogin copies the account, passwords, server key and lock
 * minutes into app.quoteBook, makes TradeLoginHandler the connector's handler and starts the
 * receiver. Dialogs are built on getParent(), the TradeGroupTabActivity that hosts this screen.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.galrero.mhdcx.adapter.AccountDialogAdapter;
import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.prefs.TradePrefs;
import com.galrero.mhdcx.quote.model.AccountEntry;
import com.galrero.mhdcx.quote.model.ResponseData;
import com.galrero.mhdcx.tools.ConfigFile;
import com.galrero.mhdcx.tools.NumberUtil;
import com.galrero.mhdcx.view.PasswordKeyboardPopup;
import com.glzq.mhdcx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The trade tab's first screen: a server from trade_server.ini, a saved or typed account, the
 * passwords typed on the app's keypads, then login through the trade client; TradeLoginHandler
 * takes the replies.
 */
public class TradeLoginActivity extends Activity {
    /**
     * The shared application: it holds quoteBook, quoteConnector and the address list, and
     * onCreate registers this activity on it as tradeLoginActivity.
     */
    MyApp app;
    Context context;
    /**
     * Created once in onCreate and set as the connector's handler on every performLogin, so
     * replies that come in during login reach it.
     */
    TradeLoginHandler tradeHandler;
    // Servers: header = display name, body = key (also the DES key of the first login request).
    List<ResponseData> serverList = new ArrayList<ResponseData>();
    /**
     * The saved accounts from the application; the account dialog's adapter is given this same
     * list.
     */
    List<AccountEntry> accountList;
    /**
     * Stays -1 while no server is listed; readServers sets it to the first server, then moves it
     * to a server whose key matches the saved one.
     */
    int serverIndex = -1;
    // "account[,id]" of the chosen account, and its label.
    String accountInfo = "";
    String accountLabel = "";
    // "1": a password only; otherwise a second password as well.
    String loginType = "1";
    /**
     * Built up digit by digit through appendPassword by the keypad listener; performLogin sends
     * this string, not the text of the password field.
     */
    String password = "";
    String secondPassword = "";
    /**
     * Mirrors the forget checkbox.
     */
    boolean forgetAccount;
    // The phone being verified (6404).
    String phone = "";
    TextView serverText;
    TextView labelText;
    EditText accountEdit;
    Button clearButton;
    EditText passwordEdit;
    EditText secondPasswordEdit;
    public PasswordKeyboardPopup passwordKeyboard;
    public PasswordKeyboardPopup secondPasswordKeyboard;
    View.OnClickListener passwordKeyListener;
    View.OnClickListener secondPasswordKeyListener;
    // The waiting dialog of a login attempt; null when none is waiting.
    ProgressDialog progressDialog;
    private TradeLoginAccountSelectListener accountSelectListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_login);
        app = (MyApp) getApplication();
        app.tradeLoginActivity = this;
        context = this;
        tradeHandler = new TradeLoginHandler(this);
        passwordKeyListener = new TradeLoginPasswordKeypadListener(this);
        secondPasswordKeyListener = new TradeLoginSecondPasswordKeypadListener(this);
        accountSelectListener = new TradeLoginAccountSelectListener(this);
        // The saved accounts and the servers are read before the views, because the server label
        // at the end of onCreate depends on serverIndex.
        accountList = app.getMyTradeAccounts();
        readServers();

        serverText = (TextView) findViewById(R.id.trade_login_server);
        labelText = (TextView) findViewById(R.id.trade_login_label);
        accountEdit = (EditText) findViewById(R.id.trade_login_account);
        clearButton = (Button) findViewById(R.id.trade_login_account_clear);
        passwordEdit = (EditText) findViewById(R.id.trade_login_password);
        secondPasswordEdit = (EditText) findViewById(R.id.trade_login_second_password);

        accountEdit.addTextChangedListener(new TradeLoginClearButtonWatcher(this));
        clearButton.setOnClickListener(new TradeLoginClearAccountClickListener(this));
        passwordEdit.setOnTouchListener(new TradeLoginPasswordFieldTouchListener(this));
        secondPasswordEdit.setOnTouchListener(new TradeLoginSecondPasswordFieldTouchListener(this));
        // loginType comes from readServers above, so this line must stay after that call.
        secondPasswordEdit.setVisibility(loginType.equals("1") ? View.GONE : View.VISIBLE);
        findViewById(R.id.trade_login_reset).setOnClickListener(new TradeLoginResetClickListener(this));
        findViewById(R.id.trade_login).setOnClickListener(new TradeLoginNoOpClickListener(this));
        labelText.setOnClickListener(new TradeLoginSecondNoOpClickListener(this));
        ((CheckBox) findViewById(R.id.trade_login_forget)).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton button, boolean checked) {
                        forgetAccount = checked;
                    }
                });
        findViewById(R.id.trade_login_confirm).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                performLogin();
            }
        });
        findViewById(R.id.trade_login_accounts).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showAccountDialog();
            }
        });
        serverText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showServerDialog();
            }
        });
        findViewById(R.id.trade_login_register).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(context, AccountRegisterActivity.class));
            }
        });
        // With no server read, the label gets a fixed placeholder.
        serverText.setText(serverIndex >= 0 ? serverList.get(serverIndex).header : "无");
    }

    // trade_server.ini: [server] count, logintype, nameN (display name) and keyN; the saved server is chosen.
    private void readServers() {
        // Example: count 3 with the saved key equal to key2: i=1 sets serverIndex 0 because it is
        // still -1, i=2 matches and sets 1, i=3 neither, so server 2 is chosen. With no match the
        // first server stays chosen.
        ConfigFile ini = new ConfigFile(this, "trade_server.ini");
        // Defaults to "1", the single-password login, when the ini has no entry.
        loginType = ini.getString("server", "logintype", "1");
        String saved = TradePrefs.getInstance().getPreferences().getString("trade_server", "");
        int count = ini.getInt("server", "count", 0);
        for (int i = 1; i <= count; i++) {
            ResponseData server = new ResponseData();
            server.header = ini.getString("server", "name" + i, "");
            server.body = ini.getString("server", "key" + i, "");
            serverList.add(server);
            if (serverIndex < 0 || server.body.equals(saved)) {
                serverIndex = i - 1;
            }
        }
    }

    private void showServerDialog() {
        String[] names = new String[serverList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = serverList.get(i).header;
        }
        // Picking a server only changes serverIndex and the label; the choice is kept for later
        // only through saveServer.
        new AlertDialog.Builder(getParent()).setItems(names, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                serverIndex = which;
                serverText.setText(serverList.get(which).header);
            }
        }).show();
    }

    // The saved accounts; a row picks its account, its button deletes it.
    private void showAccountDialog() {
        // The dialog's rows come from accountList; a row tap is passed on as its index to
        // TradeLoginAccountSelectListener.
        new AlertDialog.Builder(getParent()).setTitle("选择账号")
                .setAdapter(new AccountDialogAdapter(this, (ArrayList) accountList),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                accountSelectListener.onItemSelected(which);
                            }
                        }).show();
    }

    final void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Called once for each key pressed; the string only grows here.
     */
    final void appendPassword(String digit) {
        password = password + digit;
    }

    final void appendSecondPassword(String digit) {
        secondPassword = secondPassword + digit;
    }

    // Connects and starts the handshake; TradeLoginHandler sends the login once the server answers.
    final void performLogin() {
        // Example: accountInfo "123,9" with the field still showing "123" keeps "123,9"; typing
        // "456" makes accountInfo "456", and the id is gone.
        String account = accountEdit.getText().toString();
        // A typed account replaces the chosen one; the chosen one's id is kept while it is shown.
        if (!account.equals(NumberUtil.getField(accountInfo, 1, ','))) {
            accountInfo = account;
        }
        // The login request uses the typed text, while accountInfo, which may carry the id, is
        // what saveAccount stores.
        app.quoteBook.loginAccount = account;
        app.quoteBook.loginPassword = password;
        app.quoteBook.loginOption = secondPassword;
        // The key of the chosen server, which the class comment also names as the DES key of the
        // first login request.
        app.quoteBook.serverKey = serverList.get(serverIndex).body;
        // Idle minutes before the trade lock (202).
        app.quoteBook.lockMinutes = TradePrefs.getInstance().getTradeOnlineTime();
        app.seniorModeEnabled = TradePrefs.getInstance().getTradeMode() == 1;
        // A failed connect empties the address list (ConnectThread): it is read again from main.cfg [trade] ipN.
        if (app.ipCount == 0) {
            ConfigFile config = new ConfigFile(this, "main.cfg");
            // Goes over every slot of ipList and adds only the entries that have text, so gaps in
            // the ipN numbering are skipped.
            for (int i = 1; i <= app.ipList.length; i++) {
                String ip = config.getString("trade", "ip" + i, "");
                if (ip.length() > 0) {
                    app.addIp(ip);
                }
            }
        }
        // The handler is set before the receiver starts, so the first reply already reaches
        // TradeLoginHandler.
        app.quoteConnector.setHandler(tradeHandler);
        // A dialog that is still open from an earlier attempt or a retry is reused, so repeated
        // taps don't stack dialogs.
        if (progressDialog == null) {
            // Back cancels the waiting, and the attempt ends at its next failed connect (TradeLoginHandler, 204).
            progressDialog = ProgressDialog.show(getParent(), "", "正在登录...", true, true,
                    new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            progressDialog = null;
                        }
                    });
        }
        // Comes last, after every login value has been put on quoteBook.
        app.quoteConnector.startReceiver();
    }

    // The phone asks for an SMS code (6403), then phone and code are checked (6404).
    final void showPhoneVerify() {
        // The login waiting dialog is closed first, because the verification dialog takes its
        // place.
        dismissProgress();
        final View view = getLayoutInflater().inflate(R.layout.phone_verify, null);
        final EditText phoneEdit = (EditText) view.findViewById(R.id.phone_verify_phone);
        view.findViewById(R.id.phone_verify_send).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap on send makes a new code request with the phone text as it is at that
                // moment.
                app.quoteConnector.sendVerifyCodeRequest(phoneEdit.getText().toString());
            }
        });
        new AlertDialog.Builder(getParent()).setTitle("手机验证").setView(view)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The confirmed phone is kept on the activity before phone and code are
                        // sent.
                        phone = phoneEdit.getText().toString();
                        app.quoteConnector.sendVerifyCode(phone,
                                ((EditText) view.findViewById(R.id.phone_verify_code)).getText().toString());
                    }
                }).show();
    }

    // A request timed out: connect and log in again.
    final void performRetry() {
        // The current connection is closed first; performLogin then repeats the whole setup,
        // including the handler, the dialog check and the address reload.
        app.quoteConnector.close();
        performLogin();
    }

    /**
     * The null check and reset make extra calls do nothing, and they let performLogin open a new
     * dialog next time.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    // Keeps the account in the saved list (first place) unless it is to be forgotten.
    final void saveAccount(boolean keep) {
        // Called with false, for example when the account is to be forgotten, it saves nothing.
        if (!keep) {
            return;
        }
        AccountEntry entry = new AccountEntry();
        // The entry takes its display name and key from the chosen server and its number from
        // accountInfo, so a chosen account's id is saved too.
        entry.accountName = serverList.get(serverIndex).header;
        entry.accountNumber = accountInfo;
        entry.serviceName = serverList.get(serverIndex).body;
        app.addTradeAccount(entry);
    }

    /**
     * readServers picks the server with this key the next time the screen is created.
     */
    final void saveServer(String key) {
        TradePrefs.getInstance().getPreferences().edit().putString("trade_server", key).commit();
    }
}
