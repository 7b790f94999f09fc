/*
 * Timer task that on its first run cancels itself, then posts message 202 with an Integer 0 to the
 * client's handler if a handler is set.
 */
package com.galrero.mhdcx.quote.model;

import android.os.Message;

import java.util.TimerTask;

final class LockTimeoutTask extends TimerTask {
    final TradeClient client;

    LockTimeoutTask(TradeClient aClient) {
        client = aClient;
    }

    @Override
    public final void run() {

        cancel();
        if (client.handler != null) {
            Message msg = client.handler.obtainMessage(202, 0, 0, Integer.valueOf(0));
            client.handler.sendMessage(msg);
        }

    }
}
