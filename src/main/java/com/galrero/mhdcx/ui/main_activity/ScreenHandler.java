/*
 * Refreshes ScreenActivity only when a message with what 100 and arg1 184 arrives, and drops every
 * other message. It runs on the looper of the thread that creates it, because the implicit Handler
 * constructor binds to that looper.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.os.Handler;
import android.os.Message;

/**
 * Handler for screen activity - refreshes the view on data updates.
 */
final class ScreenHandler extends Handler {
    private final ScreenActivity activity;

    ScreenHandler(ScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        final int actionId = msg.arg1;
        switch (msg.what) {
            case 100:
                switch (actionId) {
                    case 184:
                        activity.updateView();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
