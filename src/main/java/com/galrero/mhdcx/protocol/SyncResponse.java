package com.galrero.mhdcx.protocol;

import java.nio.channels.SocketChannel;

/**
 * What SyncTcpClient.receive hands back: the connected, non-blocking channel and the "host:port"
 * address it reached.
 */
public final class SyncResponse {
    public SocketChannel result;
    public String data;
}
