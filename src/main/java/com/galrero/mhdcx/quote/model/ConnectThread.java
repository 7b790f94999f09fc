/*
 * Runs one connect attempt for a TradeClient off the main thread. It first either restarts the
 * state of the existing socket I/O thread or starts a new one together with the heartbeat timer.
 * Then, if the client is not yet connected, it runs a synchronous TCP handshake over the app's
 * address list and hands the resulting channel to the I/O thread. It finishes with a quote login.
 * A failed handshake instead posts message 204, ends any reconnect in progress and clears the
 * addresses.
 */
package com.galrero.mhdcx.quote.model;

import android.os.Message;

import com.galrero.mhdcx.protocol.SyncResponse;
import com.galrero.mhdcx.protocol.SyncTcpClient;

final class ConnectThread extends Thread {
    final TradeClient manager;

    public ConnectThread(TradeClient tm) {
        manager = tm;
    }

    @Override
    public final void run() {

        // A running I/O thread is reused: resetConnection closes its channel and clears running,
        // so running is set back to true or the loop would end at its next check.
        if (manager.connection != null && manager.connection.running) {
            manager.connection.resetConnection();
            manager.connection.running = true;
            manager.connection.sendLength = 0;
        } else {
            // The new thread's loop only sleeps while its channel is null, so it can start before
            // the handshake below supplies one.
            manager.connection = new SocketIoThread(manager);
            manager.connection.running = true;
            manager.connection.start();
            manager.startHeartbeatTimer();
        }

        if (!manager.isConnected()) {
            SyncTcpClient client = new SyncTcpClient();
            client.connect(manager.app.ipList, manager.app.ipCount);

            SyncResponse response = new SyncResponse();
            // Waits up to 20000 ms for the reply; the client is closed whether or not the reply
            // arrived.
            boolean success = client.receive(response, 20000);
            client.close();

            if (!success || response.result == null) {
                if (manager.handler != null) {
                    Message m = manager.handler.obtainMessage(204, 0, 0, 0);
                    manager.handler.sendMessage(m);              // 通知主线程连接失败
                }

                if (manager.app.reconnecting) {
                    manager.app.reconnecting = false;
                    manager.app.quoteBook.enabled = false;
                }

                manager.app.clearIps();
                return; //connect failed
            }

            // The reply payload is handled before the channel is published, and the I/O thread
            // does no reads until it sees that channel.
            manager.handleResponse(response.data);

            synchronized (this) {
                manager.connection.channel = response.result;
            }
        }

        try {
            Thread.sleep(0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Reached both when the client was already connected and after a successful handshake.
        manager.app.quoteConnector.login();
    }
}
