/*
 * Dispatches messages for TradeBeiDuiSuoDingActivity by what. For what 200, arg1 names the request
 * (6106, 6103, 6105 or 6104) and obj holds a MessageResult. A negative errorCode shows a
 * non-cancelable warning with a separate listener for each request. Success loads records or
 * lockable data, reports an entrust code, or stores a max amount read from app.quoteBook. what 1,
 * sent by TradeBeiDuiTimerTask, reloads the list and clears input, and what 202 and 204 go to
 * access methods on the activity.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.protocol.MessageResult;
import com.galrero.mhdcx.quote.model.HoldingData;
import com.galrero.mhdcx.widget.AlertDialogBuilder;

final class TradeBeiDuiHandler extends Handler {
    final TradeBeiDuiSuoDingActivity activity;

    TradeBeiDuiHandler(TradeBeiDuiSuoDingActivity tradeBeiDuiSuoDingActivity) {
        this.activity = tradeBeiDuiSuoDingActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        int requestID = msg.arg1;
        // arg2 is used only by request 6104, where it is matched against activity.requestCodes to
        // pick readMaxLock or readMaxUnlock.
        int requestCode = msg.arg2;
        // Unlisted what values reach default and do nothing.
        switch (msg.what) {
            default:
                break;

            case 200:
                // For what 200, requestID holds the function and obj holds a MessageResult. Each
                // branch dismisses progress first, so the indicator closes on both failure and
                // success.
                if (msg.obj != null && msg.obj instanceof MessageResult) {
                    MessageResult result = (MessageResult) msg.obj;
                    // A successful 6106 calls onLockableLoaded, and a successful 6103 calls
                    // onRecordsLoaded. The calls match requestID exactly as written here.
                    if (requestID == 6106) {
                        this.activity.dismissProgress();
                        // Only a negative errorCode is a failure; 0 and above count as success.
                        if (result.errorCode < 0) {
                            new AlertDialogBuilder(this.activity.context).builder().setTitle(this.activity.context.getString(R.string.IDS_Warning)).setMessage(result.errorMessage)
                                    .setNotCancelable().hideNegativeButton()
                                    .setPositiveButton(this.activity.context.getString(R.string.IDS_QueDing), new TradeBeiDuiWarnOkListener(this)).show();
                            return;
                        }
                        this.activity.onLockableLoaded();
                        return;
                    } else if (requestID == 6103) {
                        this.activity.dismissProgress();
                        if (result.errorCode < 0) {
                            new AlertDialogBuilder(this.activity.context).builder().setTitle(this.activity.context.getString(R.string.IDS_Warning)).setMessage(result.errorMessage)
                                    .setNotCancelable().hideNegativeButton()
                                    .setPositiveButton(this.activity.context.getString(R.string.IDS_QueDing), new TradeBeiDuiLockOkListener(this)).show();
                            return;
                        }
                        this.activity.onRecordsLoaded();
                        return;
                    } else if (requestID == 6105) {
                        this.activity.dismissProgress();
                        if (result.errorCode < 0) {
                            new AlertDialogBuilder(this.activity.context).builder().setTitle(this.activity.context.getString(R.string.IDS_Warning)).setMessage(result.errorMessage)
                                    .setNotCancelable().hideNegativeButton()
                                    .setPositiveButton(this.activity.context.getString(R.string.IDS_QueDing), new TradeBeiDuiQueryOkListener(this)).show();
                            return;
                        } else {
                            HoldingData holddata = new HoldingData();
                            // Field 65 is read whatever readEntrustResult returns, but the toast
                            // appears only when the return value is positive.
                            int ret = this.activity.app.quoteBook.readEntrustResult(holddata);
                            String entrustCode = holddata.getString(65);
                            if (ret > 0) {
                                String info = String.format("委托编号：%s", entrustCode);
                                // The toast uses the parent of MyApp's tradeDetailActivity as its
                                // Context, so that field and its parent must be non-null here.
                                Toast.makeText(MyApp.getInstance().tradeDetailActivity.getParent(), info, Toast.LENGTH_SHORT).show();
                            }

                            // After the toast, the list is reloaded and the input cleared, as for
                            // what 1, and then access$600 runs on the activity.
                            this.activity.reloadData();
                            this.activity.clearInput();
                            TradeBeiDuiSuoDingActivity.access$600(this.activity);
                            return;
                        }
                    } else if (requestID == 6104) {
                        this.activity.dismissProgress();
                        if (result.errorCode < 0) {

                            new AlertDialogBuilder(this.activity.context).builder().setTitle(this.activity.context.getString(R.string.IDS_Warning)).setMessage(result.errorMessage)
                                    .setNotCancelable().hideNegativeButton()
                                    .setPositiveButton(this.activity.context.getString(R.string.IDS_QueDing), new TradeBeiDuiOrderOkListener(this)).show();
                            return;
                        }
                        // success
                        if (requestCode == this.activity.requestCodes[0]) {
                            HoldingData holddata = new HoldingData();
                            this.activity.app.quoteBook.readMaxLock(holddata);
                            this.activity.maxAmounts[0] = holddata.getString(250);
                        } else if (requestCode == this.activity.requestCodes[1]) {
                            HoldingData holddata = new HoldingData();
                            this.activity.app.quoteBook.readMaxUnlock(holddata);
                            this.activity.maxAmounts[1] = holddata.getString(250);
                        }

                        this.activity.refreshMaxAmounts();
                        return;
                    }
                }
                // A what-200 message with another request ID, or without a MessageResult, ends
                // here with no effect.
                break;
            // Posted by TradeBeiDuiTimerTask; this case reads neither obj nor the args.
            case 1:
                this.activity.reloadData();
                this.activity.clearInput();
                return;
            // 202 and 204 are forwarded to access$800 and access$900, and both then reach break
            // with no further work.
            case 202:
                TradeBeiDuiSuoDingActivity.access$800(this.activity);
                break;
            case 204:
                TradeBeiDuiSuoDingActivity.access$900(this.activity);
                break;
        }
    }
}
