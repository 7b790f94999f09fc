package com.galrero.mhdcx.protocol;

import android.os.Handler;
import android.os.Message;

import com.galrero.mhdcx.app.MyApp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 行情连接: one TCP link to the quote servers ("host:port"), tried in turn. A background thread
 * connects when the first request is sent, writes the queued requests and splits the replies into
 * packets. Each packet is posted to the handler as what 100, arg1 = packet type (180 login, 181,
 * 183 reply, 184 push), arg2 = request id, obj = MessageResult with the body. A failed connect or
 * a lost link drops the queued requests and posts arg1 204.
 */
public final class AddressBook {
    private static final int PACKET_HEADER_LEN = 12;
    private static final int CONNECT_TIMEOUT_MS = 10000;
    // Read timeout of the link thread: how long a queued request may wait to be written.
    private static final int POLL_MS = 50;
    private static final int TYPE_PUSH = 184;
    private static final int TYPE_LINK_LOST = 204;

    public int key;

    private final MyApp app;
    private String[] addresses = new String[0];
    private int current;
    private Handler handler;
    private boolean paused;
    private final ArrayList<Message> held = new ArrayList<>();
    private final ArrayList<byte[]> outgoing = new ArrayList<>();
    private Thread thread;

    public AddressBook(MyApp app) {
        this.app = app;
    }

    public final synchronized void setAddresses(String[] list, int count) {
        addresses = Arrays.copyOf(list, count);
        current = 0;
    }

    public final synchronized void setHandler(Handler handler) {
        this.handler = handler;
    }

    public final synchronized String currentAddress() {
        return addresses.length > 0 ? addresses[current] : "";
    }

    // Queues length bytes of data (all of it when length is negative) and starts the link.
    public final synchronized void send(byte[] data, int length) {
        if (length < 0) {
            length = data.length;
        }
        outgoing.add(Arrays.copyOf(data, length));
        if (thread == null) {
            thread = new Thread(this::runLink, "quote-link");
            thread.setDaemon(true);
            thread.start();
        }
        notifyAll();
    }

    // Holds the messages to the handler until resume().
    public final synchronized void pause() {
        paused = true;
    }

    public final synchronized void resume() {
        paused = false;
        for (int i = 0; i < held.size(); i++) {
            held.get(i).sendToTarget();
        }
        held.clear();
    }

    private void runLink() {
        byte[] buffer = new byte[PACKET_HEADER_LEN + 0xFFFF];
        int filled = 0;
        PacketHeader header = new PacketHeader();
        Socket socket = null;
        while (true) {
            try {
                if (socket == null) {
                    synchronized (this) {
                        while (outgoing.isEmpty()) {
                            wait();
                        }
                    }
                    socket = connect();
                    if (socket == null) {
                        linkLost("行情服务器连接失败");
                        continue;
                    }
                    filled = 0;
                }
                writeQueued(socket.getOutputStream());
                InputStream in = socket.getInputStream();
                int n;
                try {
                    n = in.read(buffer, filled, buffer.length - filled);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                if (n < 0) {
                    throw new IOException("closed by server");
                }
                filled = deliverPackets(buffer, filled + n, header);
            } catch (IOException e) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
                socket = null;
                linkLost("行情连接断开");
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    // Tries each address once, from the current one; null when none answers.
    private Socket connect() {
        int count;
        synchronized (this) {
            count = addresses.length;
        }
        for (int i = 0; i < count; i++) {
            String address = currentAddress();
            Socket socket = new Socket();
            try {
                int colon = address.lastIndexOf(':');
                socket.connect(new InetSocketAddress(address.substring(0, colon),
                        Integer.parseInt(address.substring(colon + 1))), CONNECT_TIMEOUT_MS);
                socket.setSoTimeout(POLL_MS);
                return socket;
            } catch (Exception e) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
                synchronized (this) {
                    current = (current + 1) % addresses.length;
                }
            }
        }
        return null;
    }

    private void writeQueued(OutputStream out) throws IOException {
        ArrayList<byte[]> packets;
        synchronized (this) {
            if (outgoing.isEmpty()) {
                return;
            }
            packets = new ArrayList<>(outgoing);
            outgoing.clear();
        }
        for (int i = 0; i < packets.size(); i++) {
            out.write(packets.get(i));
        }
        out.flush();
    }

    // Posts every complete packet in buffer and returns the bytes left over, moved to the front.
    private int deliverPackets(byte[] buffer, int filled, PacketHeader header) throws IOException {
        while (filled > 0) {
            int state = PacketBuilder.parseHeader(buffer, filled, header);
            if (state == -1) {
                throw new IOException("bad packet marker");
            }
            if (state != 1) {
                break;
            }
            MessageResult result = new MessageResult();
            result.payload.append(buffer, PACKET_HEADER_LEN, header.bodyLength);
            int type = header.packetType;
            if (type == TYPE_PUSH) {
                app.parsePushData(result.payload.data, result.payload.length);
            }
            post(type, header.requestId, result);

            int packetLength = PACKET_HEADER_LEN + header.bodyLength;
            filled -= packetLength;
            System.arraycopy(buffer, packetLength, buffer, 0, filled);
        }
        return filled;
    }

    private void linkLost(String text) {
        synchronized (this) {
            outgoing.clear();
        }
        MessageResult result = new MessageResult();
        result.errorMessage = text;
        post(TYPE_LINK_LOST, 0, result);
    }

    private synchronized void post(int type, int requestId, MessageResult result) {
        if (handler == null) {
            return;
        }
        Message message = handler.obtainMessage(100, type, requestId, result);
        if (paused) {
            held.add(message);
        } else {
            message.sendToTarget();
        }
    }
}
