/*
 * Takes each message, reads its what value and then does nothing more with it.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that ignores all messages.
 */
final class EmptyMessageHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {
        int what = msg.what;
    }
}
