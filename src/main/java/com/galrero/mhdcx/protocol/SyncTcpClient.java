package com.galrero.mhdcx.protocol;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

/**
 * Connects to the first reachable of several "host:port" addresses, tried in turn: connect()
 * starts, receive() waits for a connected channel, close() drops whatever was not handed out.
 */
public final class SyncTcpClient {
    private String[] addresses;
    private int count;
    private int next;
    private Selector selector;
    private SocketChannel channel;
    private String address;

    public final void connect(String[] addresses, int count) {
        this.addresses = addresses;
        this.count = count;
        next = 0;
        try {
            selector = Selector.open();
            connectNext();
        } catch (IOException e) {
            channel = null;
        }
    }

    /**
     * Waits up to timeoutMs for a connection. On success the response holds the channel, left
     * non-blocking, and its address.
     */
    public final boolean receive(SyncResponse response, int timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (channel != null) {
            try {
                if (channel.finishConnect()) {
                    response.result = channel;
                    response.data = address;
                    channel = null;
                    return true;
                }
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                selector.select(left);
                selector.selectedKeys().clear();
            } catch (IOException e) {
                closeChannel();
                connectNext();
            }
        }
        return false;
    }

    // Closes a connection still pending; the channel handed out by receive stays open.
    public final void close() {
        closeChannel();
        if (selector != null) {
            try {
                selector.close();
            } catch (IOException e) {
            }
        }
    }

    // Starts a connection to the next address that can be tried; channel is null when none is left.
    private void connectNext() {
        while (next < count) {
            address = addresses[next++];
            try {
                int colon = address.lastIndexOf(':');
                channel = SocketChannel.open();
                channel.configureBlocking(false);
                channel.connect(new InetSocketAddress(address.substring(0, colon),
                        Integer.parseInt(address.substring(colon + 1))));
                channel.register(selector, SelectionKey.OP_CONNECT);
                return;
            } catch (Exception e) {
                closeChannel();
            }
        }
    }

    private void closeChannel() {
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException e) {
            }
            channel = null;
        }
    }
}
