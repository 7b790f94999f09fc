/*
 * Turns messages sent to EditPassWordActivity into dialogs or activity calls, on the handler's
 * thread. The what field selects the case; for what 200, arg1 is the request ID and obj a
 * MessageResult. A negative errorCode shows a non-cancelable warning carrying errorMessage. Any
 * other errorCode shows a success notice whose button, through EditPassWordReturnListener, resets
 * trade state and goes back to MainTabActivity.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.os.Handler;
import android.os.Message;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.protocol.MessageResult;
import com.galrero.mhdcx.widget.AlertDialogBuilder;

final class EditPassWordHandler extends Handler {
    final EditPassWordActivity activity;

    EditPassWordHandler(EditPassWordActivity editPassWordActivity) {
        this.activity = editPassWordActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // arg1 is read for every message, but only case 200 uses it.
        int requestID = msg.arg1;
        switch (msg.what) {
            default:
                return;
            case 200:
                // A what-200 message without a MessageResult in obj is dropped.
                if (msg.obj != null && msg.obj instanceof MessageResult) {
                    MessageResult messageResult = (MessageResult) msg.obj;
                    // Only request 6023 is acted on. Any other requestID falls through to the plain
                    // return with no dialog.
                    if (requestID == 6023) {
                        if (messageResult.errorCode < 0) {
                            // The warning's only button uses EditPassWordErrorOkListener, whose
                            // onClick does nothing, so this code takes no further action after a
                            // failure.
                            new AlertDialogBuilder(this.activity.context).
                                    builder().
                                    setTitle(this.activity.context.getString(R.string.IDS_Warning)).
                                    setMessage(messageResult.errorMessage).
                                    setNotCancelable().
                                    hideNegativeButton().
                                    setPositiveButton(this.activity.context.getString(R.string.IDS_QueDing), new EditPassWordErrorOkListener(this)).
                                    show();
                            return;
                        } else {
                            // An errorCode of zero or more counts as success; for example,
                            // errorCode 0 lands here.
                            new AlertDialogBuilder(this.activity.context).
                                    builder().
                                    setTitle(this.activity.context.getString(R.string.IDS_TiShi)).
                                    setMessage(this.activity.context.getString(R.string.IDS_XiuGaiChengGone)).
                                    setNotCancelable().
                                    hideNegativeButton().
                                    setPositiveButton(this.activity.context.getString(R.string.IDS_QueDing), new EditPassWordReturnListener(this)).
                                    show();
                            return;
                        }
                    }
                }
                return;

            // what 202 and 204 are passed on to EditPassWordActivity.access$200 and access$300 for
            // this activity.
            case 202:
                EditPassWordActivity.access$200(this.activity);
                return;

            case 204:
                EditPassWordActivity.access$300(this.activity);
                return;
        }
    }
}
