/*
 * Timer task whose each run makes its TradeClient send a heartbeat packet.
 */
package com.galrero.mhdcx.quote.model;

import java.util.TimerTask;

final class HeartbeatTask extends TimerTask {
    final TradeClient client;

    HeartbeatTask(TradeClient aClient) {
        client = aClient;
    }

    @Override
    public final void run() {
        client.sendHeartbeat();
    }
}
