/*
 * Runs the socket loop for a TradeClient. On each pass it writes the queued outgoing bytes, reads
 * whatever has arrived, and decodes as many complete packets as the receive buffer holds, posting
 * each one to the handler. Other threads queue data through appendSendData, while ConnectThread
 * supplies the channel and the running flag. Writing and reading both go through the client's
 * single direct buffer. A failed write or read, end of stream, buffer overflow or decode error
 * stops the loop, posting message 204 when a handler is set.
 */
package com.galrero.mhdcx.quote.model;

import android.os.Message;

import com.galrero.mhdcx.protocol.MessageResult;

import java.io.IOException;
import java.nio.channels.SocketChannel;

public final class SocketIoThread extends Thread {
    final TradeClient manager;
    SocketChannel channel;
    boolean running;
    private Message lastMessage;
    /**
     * Outgoing queue: bytes [0, sendLength) are waiting to be written, up to 8100 in total.
     */
    private byte[] sendBuffer = new byte[8100];
    /**
     * Changed under the lock by appendSendData and the loop, and assigned directly by
     * ConnectThread when it reuses this thread.
     */
    int sendLength;
    /**
     * Incoming bytes [0, recvLength) that are not yet decoded; a read that would push past 40200
     * is treated as bad data.
     */
    private byte[] recvBuffer = new byte[40200];
    private int recvLength;
    private long startTime = System.currentTimeMillis();
    private long lastActiveTime = System.currentTimeMillis();
    private long readTimeoutStart = -1;
    private SocketChannel[] channelCache = new SocketChannel[10];

    public SocketIoThread(TradeClient tm) {
        manager = tm;
        running = true;
        sendLength = 0;
        recvLength = 0;
    }

    /**
     * Returns the new queue length, or -1 without copying when the data would not fit. Example:
     * with 8000 bytes queued, appending 200 returns -1 because 8200 > 8100, while appending 100
     * returns 8100.
     */
    public final int appendSendData(byte[] da, int dataLen) {
        if (sendLength + dataLen > sendBuffer.length) {
            return -1;
        }

        synchronized (this) {
            System.arraycopy(da, 0, sendBuffer, sendLength, dataLen);
            sendLength += dataLen;
        }

        return sendLength;
    }

    /**
     * False until ConnectThread publishes a channel, and again once resetConnection drops it.
     */
    public final synchronized boolean isChannelConnected() {
        if (this.channel != null) {
            return channel.isConnected();
        } else {
            return false;
        }
    }

    /**
     * Always cancels the heartbeat timer, stops the loop and zeroes the client's error code and
     * reply sequence. The timestamps and both buffers are cleared only when a channel exists; that
     * channel is then closed and set to null even if closing throws.
     */
    final synchronized void resetConnection() {
        if (manager.heartbeatTimer != null) {
            manager.heartbeatTimer.cancel();
        }

        running = false;
        manager.errorCode = 0;
        manager.replySeq = 0;

        if (channel != null) {
            startTime = System.currentTimeMillis();
            lastActiveTime = System.currentTimeMillis();
            readTimeoutStart = -1;
            running = false;
            sendLength = 0;
            recvLength = 0;
            manager.directBuffer.clear();

            try {
                channel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            channel = null;
        }

    }

    @Override
    public final void run() {
        // running is cleared by resetConnection, either from this thread or from another, which
        // ends the loop after the current pass.
        while (running) {
            boolean wait = false;

            if (this.channel != null) {
                if (sendLength > 0) {
                    synchronized (this) {
                        // Copies the whole queue into the shared direct buffer and flips it for
                        // writing; the read below clears the same buffer, so nothing staged here
                        // lasts past the write.
                        manager.directBuffer.clear();
                        manager.directBuffer.put(sendBuffer, 0, sendLength);
                        manager.directBuffer.flip();
                    }

                    synchronized (this) {
                        int written;
                        try {
                            written = channel.write(manager.directBuffer);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (manager.handler != null) {
                                Message m = manager.handler.obtainMessage(204, 0, 0, 0);
                                manager.handler.sendMessage(m);
                            }

                            if (manager.app.reconnecting) {
                                manager.app.reconnecting = false;
                                manager.app.quoteBook.enabled = false;
                            }
                            break;
                        }

                        // Only the bytes written leave the queue, after the write returns: the rest
                        // and data appended meanwhile move to the front. A failed write breaks out of
                        // the loop instead.
                        sendLength -= written;
                        System.arraycopy(sendBuffer, written, sendBuffer, 0, sendLength);
                    }
                } else {
                    // There was nothing to send, so the pass sleeps unless the read below brings
                    // data.
                    wait = true;
                }

                int size;
                try {
                    synchronized (this) {
                        manager.directBuffer.clear();

                        try {
                            // A result of 0 changes nothing, so the pass sleeps only if it also
                            // sent nothing; -1 means the peer closed the stream.
                            size = channel.read(manager.directBuffer);
                        } catch (Exception err) {
                            err.printStackTrace();
                            if (manager.handler != null) {
                                Message m = manager.handler.obtainMessage(204, 0, 0, 0);
                                manager.handler.sendMessage(m);
                            }

                            if (manager.app.reconnecting) {
                                manager.app.reconnecting = false;
                                manager.app.quoteBook.enabled = false;
                            }
                            break;
                        }

                        manager.directBuffer.flip();
                    }

                    if (size < 0) {
                        if (manager.handler != null) {
                            Message m = manager.handler.obtainMessage(204, 0, 0, 0);
                            manager.handler.sendMessage(m);
                        }

                        if (manager.app.reconnecting) {
                            manager.app.reconnecting = false;
                            manager.app.quoteBook.enabled = false;
                        }
                        break;
                    } else if (size > 0) {
                        readTimeoutStart = -1;
                        wait = false;

                        // Example: with 40000 bytes pending, a 300-byte read would exceed 40200,
                        // so the connection is reset and the loop ends instead of overrunning
                        // recvBuffer.
                        if (recvLength + size > recvBuffer.length) {
                            String msg = "数据有误...size = " + size + ", mReadSize = " +
                                    recvLength + ", mReadData.length = " + recvBuffer.length;
                            resetConnection();
                            if (manager.handler != null) {
                                Message m = manager.handler.obtainMessage(204, 0, 0, 0);
                                manager.handler.sendMessage(m);
                            }

                            if (manager.app.reconnecting) {
                                manager.app.reconnecting = false;
                                manager.app.quoteBook.enabled = false;
                            }
                            break;
                        }

                        manager.directBuffer.get(recvBuffer, recvLength, size);
                        int decodeSize;
                        boolean decodeError = false;
                        // recvLength now covers the leftover bytes plus this read, so a packet
                        // split across several reads is decoded once its last part arrives.
                        recvLength += size;
                        //解析协议
                        while (running) {
                            // The result is taken as follows: a positive value is the byte length
                            // of one decoded packet, 0 means more bytes are needed, and a negative
                            // value means malformed data.
                            decodeSize = manager.parseResponse(recvBuffer, recvLength, manager.packetBuffer);

                            if (decodeSize < 0) {
                                decodeError = true;
                                break;
                            } else if (decodeSize > 0) {

                                // A decoded packet is posted only while the client is busy. The
                                // message's what, arg1 and arg2 come from the client's
                                // replyStatus, funcId and replySeq, read right after parseResponse
                                // returns.
                                if (manager.busy && manager.handler != null) {

                                    MessageResult result = manager.packetBuffer.getResult();
                                    lastMessage = manager.handler.obtainMessage(manager.replyStatus, manager.funcId, manager.replySeq, result);
                                    manager.handler.sendMessage(lastMessage);
                                }

                                // Example: with 1000 bytes buffered and a 600-byte packet decoded,
                                // 400 bytes move to the front and the loop tries to decode another
                                // packet.
                                int left = recvLength - decodeSize;

                                if (left > 0) {
                                    System.arraycopy(recvBuffer, decodeSize, recvBuffer, 0, left);
                                    recvLength = left;
                                } else {
                                    recvLength = 0;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }

                        if (decodeError) {
                            resetConnection();
                            if (manager.handler != null) {
                                Message m = manager.handler.obtainMessage(204, 0, 0, 0);
                                manager.handler.sendMessage(m);
                                if (manager.app.reconnecting) {
                                    manager.app.reconnecting = false;
                                    manager.app.quoteBook.enabled = false;
                                }
                            }
                            break;
                        }

                    }

                } catch (Exception e) {
                    // Unlike the branches above, this one does not break; resetConnection clears
                    // running, so the while condition ends the loop.
                    e.printStackTrace();

                    resetConnection();

                    if (manager.handler != null) {
                        Message m = manager.handler.obtainMessage(204, 0, 0, 0);
                        manager.handler.sendMessage(m);

                        if (manager.app.reconnecting) {
                            manager.app.reconnecting = false;
                            manager.app.quoteBook.enabled = false;
                        }
                    }
                }
            } else {
                wait = true;
            }

            // Sleeps 50 ms when a pass neither sent nor read anything, or while there is no
            // channel yet, so the thread does not spin.
            if (wait) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

}
