/*
 * Feeds MarketInfoActivity from messages whose what is 100 and whose obj is a MessageResult. With
 * arg1 183, a successful reply is parsed and shown. With arg1 184, the view is only redrawn from
 * the data it already holds.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.os.Handler;
import android.os.Message;

import com.galrero.mhdcx.protocol.MessageResult;

/**
 * Handler for market info activity - handles query replies and data updates.
 */
final class MarketInfoHandler extends Handler {
    private final MarketInfoActivity activity;

    MarketInfoHandler(MarketInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        final int actionId = msg.arg1;
        final int requestId = msg.arg2;
        switch (msg.what) {
            case 100:
                if (msg.obj != null && msg.obj instanceof MessageResult) {
                    MessageResult messageResult = (MessageResult) msg.obj;
                    switch (actionId) {
                        case 183:
                            if (messageResult.errorCode == 0) {
                                // Only a reply whose arg2 matches requestCodes[0] is used. For
                                // example, with requestCodes[0] at 7, a reply carrying arg2 6 is
                                // dropped without parsing.
                                if (activity.requestCodes[0] == requestId) {
                                    // parseData runs before updateView, so the redraw shows the
                                    // new payload and not the earlier one.
                                    activity.parseData(messageResult.payload.data,
                                            messageResult.payload.length);
                                    activity.updateView();
                                }
                            } else {
                                String str = "RequestCode:" + requestId;
                            }
                            break;
                        case 184:
                            activity.updateView();
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }
}
