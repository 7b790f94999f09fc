/*
 * Drives the trade login through the connection's messages. A message with what 200 carries a
 * MessageResult, and its arg1 picks the step. Step 1 sends the login request, or first asks for
 * phone verification when that is enabled and no phone is saved. A 6404 success saves the phone
 * and re-posts step 1. Step 6011 reports the login result and, on success, saves the account and
 * server and swaps the trade tab to TradeDetailActivity. What 203 retries, and 204 logs in again
 * while a progress dialog exists.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galrero.mhdcx.prefs.TradePrefs;
import com.galrero.mhdcx.protocol.MessageResult;
import com.galrero.mhdcx.tools.NumberUtil;
import com.galrero.mhdcx.ui.trade_activity.TradeDetailActivity;
import com.galrero.mhdcx.widget.AlertDialogBuilder;

/**
 * Handler for trade login activity.
 */
final class TradeLoginHandler extends Handler {
    private final TradeLoginActivity activity;

    TradeLoginHandler(TradeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        final int actionId = msg.arg1;
        final TradeLoginActivity act = activity;
        switch (msg.what) {
            case 200:
                if (msg.obj != null && msg.obj instanceof MessageResult) {
                    MessageResult messageResult = (MessageResult) msg.obj;
                    switch (actionId) {
                        case 1:
                            // The connector's handler is switched to act.tradeHandler before the
                            // request goes out, so the login reply reaches that handler.
                            act.app.quoteConnector.setHandler(act.tradeHandler);
                            String accountId = NumberUtil.getField(act.accountInfo, 2, ',');
                            // An empty field 2 of accountInfo is sent as account id "0".
                            if (accountId.isEmpty()) accountId = "0";
                            String loginType = act.loginType;
                            // An empty login type becomes "1", so it takes the type-0 path below.
                            if (loginType.isEmpty()) loginType = "1";
                            int loginTypeCode = NumberUtil.toInt(loginType);
                            // An empty saved phone means no phone has been verified yet.
                            String verifiedPhone = TradePrefs.getInstance().getTradePhoneVerify();
                            // [trade] yzm: a phone is verified (6403/6404) before the first login.
                            if (act.app.yzmEnabled && verifiedPhone.isEmpty()) {
                                // break skips the login request. The request is sent later, once a
                                // 6404 success re-posts step 1.
                                act.showPhoneVerify();
                                break;
                            }
                            // Login type "1" clears the second password and is sent as type 0, not 1.
                            // Any other type is sent as parsed by NumberUtil.toInt.
                            if (loginType.equals("1")) {
                                act.secondPassword = "";
                                loginTypeCode = 0;
                            }
                            // Sends the stored login account, password and option from quoteBook,
                            // together with a fixed client version string, the account id, the
                            // saved phone and the type code.
                            act.app.quoteConnector.sendLoginRequest(act.app.quoteBook.loginAccount,
                                    act.app.quoteBook.loginPassword, "v2.5.4 B001(2015122348zs)",
                                    accountId, verifiedPhone, loginTypeCode, act.app.quoteBook.loginOption);
                            break;
                        case 6011:
                            // A negative error code ends the attempt. The progress dialog is
                            // dismissed and the server's message is shown in a dialog that cannot
                            // be cancelled.
                            if (messageResult.errorCode < 0) {
                                act.dismissProgress();
                                new AlertDialogBuilder(act.app.tradeLoginActivity.getParent()).builder()
                                        .setTitle("登录")
                                        .setMessage(messageResult.errorMessage).setNotCancelable()
                                        .setNotCancelOnTouchOutside()
                                        .setPositiveButton("确认",
                                                new TradeLoginConfirmClickListener(TradeLoginHandler.this))
                                        .show();
                            } else {
                                // When the user asked to forget the account, it is saved with
                                // false and the app's account index and id are cleared. Otherwise
                                // it is saved with true.
                                if (act.forgetAccount) {
                                    act.saveAccount(false);
                                    act.app.accountIndex = -1;
                                    act.app.accountId = "";
                                } else {
                                    act.saveAccount(true);
                                }
                                // serverIndex is used as an index into serverList here, with the
                                // value left by the account selection.
                                act.saveServer(act.serverList.get(act.serverIndex).body);
                                // These two flags mark the trade session as open. The reset
                                // listener sets both back to false.
                                act.app.tradeOpened = true;
                                act.app.quoteBook.enabled = true;
                                Intent intent = new Intent();
                                intent.setClass(act, TradeDetailActivity.class).addFlags(
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // With openFirstPage set, a page extra of 0 is added to the
                                // intent.
                                if (act.app.openFirstPage) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("page", 0);
                                    intent.putExtras(bundle);
                                }
                                // Every activity in the trade tab is removed first, so the new
                                // TradeDetailActivity window becomes the tab's only content.
                                TradeGroupTabActivity.instance.getLocalActivityManager()
                                        .removeAllActivities();
                                View view = TradeGroupTabActivity.instance.getLocalActivityManager()
                                        .startActivity("TradeDetailActivity", intent)
                                        .getDecorView();
                                TradeGroupTabActivity.instance.setContentView(view);
                                // The progress dialog is dismissed only after the tab content has
                                // been replaced.
                                act.dismissProgress();
                            }
                            break;
                        case 6403:
                        case 6404:
                            // A refused phone or code shows the server message; a verified phone is
                            // saved and the login goes on as after the handshake.
                            if (messageResult.errorCode < 0) {
                                new AlertDialogBuilder(act.getParent()).builder().setTitle("手机验证")
                                        .setMessage(messageResult.errorMessage)
                                        .setPositiveButton("确认",
                                                new TradeLoginConfirmClickListener(TradeLoginHandler.this))
                                        .show();
                            } else if (actionId == 6404) {
                                // A 6403 success does nothing further. Only a 6404 success saves
                                // act.phone and re-posts step 1, so the next pass finds a
                                // non-empty saved phone and sends the login.
                                TradePrefs.getInstance().setTradePhoneVerify(act.phone);
                                // sendToTarget queues the message on this handler, so step 1 runs
                                // on a later pass of the looper, not inside this call.
                                obtainMessage(200, 1, 0, messageResult).sendToTarget();
                            }
                            break;
                    }
                }
                break;
            case 203:
                act.performRetry();
                break;
            case 204:
                // With no login waiting (its dialog cancelled), the attempt ends here.
                if (act.progressDialog == null) {
                    break;
                }
                act.performLogin();
                break;
            default:
                break;
        }
    }
}
