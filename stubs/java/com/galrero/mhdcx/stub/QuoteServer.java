// Stand-in for the quote server: a TCP server on 127.0.0.1 speaking the protocol of PacketBuilder and
// the quote link (protocol.AddressBook), with the market data of stubs/quote_market.txt.
//
// Frame (both ways): 12-byte little-endian header '@', type (B4 login, B5 key-value, B7 query, B8
// subscribe/push), short 1, short 0, ushort body length, ushort request id, flags (bit 5: body is
// [int16 plain length][DES-CBC ciphertext], zero IV, key slot 0), 0. Request bodies are "id=val|id=val";
// field 1 is the function number. Replies echo type and request id, never encrypted; their bodies are
// UTF-8 text, one record a line ('\n'), fields '|' (read them with NumberUtil.getField). Prices in
// replies are ints in 1/10000 yuan unless said otherwise.
//
// B4 sendLogin: 2=login name, 3=lowercase hex MD5 of the password. Empty reply; a wrong login closes
//   the link (the app sees 204).
// B5 sendKeyValue fn 1 (2=market, 0 for all): market info, per market
//   market|code|name|kind|priceScale|lotSize|tickSize|sessions  (sessions "0930-1130,1300-1500")
// B7 fn 5 sendMarketQuery (3=market, repeated): code table, per contract
//   market|code|codeType(=market kind)|name|decimals|priceUnit|contractUnit|optionType|underlyingCode
// B7 fn 11 sendCodeQuery (3=underlying code or "" for all, 2=underlying market or 0): option terms
//   market|code|underlyingMarket|underlyingCode|optionType|expiryMonth yymm|expiryDate yyyymmdd|strike (yuan)|contractUnit|volatility
//   |delta|gamma|vega|theta|rho  (the data file's, or Black-Scholes from the volatility, the underlying's last
//   price, the time to expiry and a rate of 0.004; vega and rho per 1 % point, theta per calendar day)
// B7 fn 1 sendStockList (3=market, 4=code per contract) and fn 10 sendStockListEx (a 3=market without
//   a following 4= asks for the whole market): snapshots, per contract
//   market|code|name|preClose|open|high|low|last|volume|amount (yuan)|openInterest|preSettle|upperLimit|lowerLimit|bid1|bidVolume1|ask1|askVolume1|date|time|decimals
//   (the limits, here and in pushes, are the last price +-10%, so they always hold it)
// B7 fn 12 sendDetailQuery (3=code, 2=market or 0): the snapshots of that code.
// B7 fn 15 sendStockRequest (2=market, 3=code as a number): trend of the day, time hhmmss|price|volume
// B7 fn 999 sendHeartbeat and fn 13 sendAccountQuery: no reply.
// B8 sendStockDetail (2=market, 3=code per contract): replaces the link's subscriptions and replies with
//   their quotes; later changes (setLast) are pushed as B8 with request id 0. A B8 body is repeated
//   [int32 size][packet], packet = type 0x0A then uint16 field id + value (assets/pbtransclnt.xml).
package com.galrero.mhdcx.stub;

import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class QuoteServer {
    static final String DES_KEY = "DES_KEY_PLACEHOLDER";

    static class Quote {
        int market, kind, underlyingMarket, type, expiryMonth, expiryDate, contractUnit;
        String code, name, underlyingCode = "", strike = "0", volatility = "0", greeks;
        long expiry;
        int preClose, open, high, low, last, tick;
        long volume, openInterest;
        List<int[]> trend = new ArrayList<>();
    }

    final ServerSocket socket;
    final List<String[]> markets = new ArrayList<>();
    final Map<String, Quote> quotes = new LinkedHashMap<>();
    final List<Link> links = new ArrayList<>();
    String user = "", passwordMd5 = "";

    public QuoteServer(int port, InputStream data) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(data, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] f = line.split("\\|");
            if (f[0].equals("L")) {
                user = f[1];
                passwordMd5 = md5(f[2]);
            } else if (f[0].equals("M")) {
                markets.add(f);
            } else if (f[0].equals("S") || f[0].equals("O")) {
                Quote q = new Quote();
                q.market = Integer.parseInt(f[1]);
                q.code = f[2];
                q.name = f[3];
                int p = 4;
                if (f[0].equals("O")) {
                    q.underlyingMarket = Integer.parseInt(f[4]);
                    q.underlyingCode = f[5];
                    q.type = Integer.parseInt(f[6]);
                    Calendar expiry = expiry(f[7]);
                    q.expiryMonth = expiry.get(Calendar.YEAR) % 100 * 100 + expiry.get(Calendar.MONTH) + 1;
                    q.expiryDate = expiry.get(Calendar.YEAR) * 10000 + (expiry.get(Calendar.MONTH) + 1) * 100 + expiry.get(Calendar.DAY_OF_MONTH);
                    q.name = q.name.replace("{M}", String.valueOf(expiry.get(Calendar.MONTH) + 1));
                    q.strike = f[8];
                    q.contractUnit = Integer.parseInt(f[9]);
                    q.volatility = f[15];
                    q.expiry = expiry.getTimeInMillis();
                    q.greeks = f.length > 20 ? String.join("|", Arrays.copyOfRange(f, 16, 21)) : null;
                    p = 10;
                    q.openInterest = Long.parseLong(f[14]);
                }
                q.preClose = price(f[p]);
                q.open = price(f[p + 1]);
                q.last = q.high = q.low = q.open;
                q.trend.add(new int[] {93000, q.open, 0});
                for (String[] m : markets) {
                    if (Integer.parseInt(m[1]) == q.market) {
                        q.kind = Integer.parseInt(m[4]);
                        q.tick = Integer.parseInt(m[7]);
                    }
                }
                q.volume = Long.parseLong(f[p + 3]);
                move(q, price(f[p + 2]));
                quotes.put(q.market + "|" + q.code, q);
            }
        }
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::accept, "quote-server");
        t.setDaemon(true);
        t.start();
    }

    // The fourth Wednesday of the month that many months after the near month, the first month whose
    // fourth Wednesday has not passed, so the contracts never expire before today.
    // A date yyyymmdd in the data is taken as it is.
    static Calendar expiry(String field) {
        if (field.length() == 8) {
            Calendar day = Calendar.getInstance();
            day.set(Integer.parseInt(field.substring(0, 4)), Integer.parseInt(field.substring(4, 6)) - 1, Integer.parseInt(field.substring(6)));
            return day;
        }
        int monthsAhead = Integer.parseInt(field);
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        for (int month = 0; ; month++) {
            day.setTimeInMillis(today.getTimeInMillis());
            day.set(Calendar.DAY_OF_MONTH, 1);
            day.add(Calendar.MONTH, month);
            while (day.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY) {
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            day.add(Calendar.DAY_OF_MONTH, 21);
            if (!day.before(today) || day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                if (monthsAhead-- == 0) {
                    return day;
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9601;
        InputStream data = args.length > 1 ? new FileInputStream(args[1])
                : QuoteServer.class.getResourceAsStream("/quote_market.txt");
        new QuoteServer(port, data);
        System.out.println("quote stand-in on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    // Starts a server with stubs/quote_market.txt from the class path.
    public static QuoteServer start(int port) throws IOException {
        return new QuoteServer(port, QuoteServer.class.getResourceAsStream("/quote_market.txt"));
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void close() throws IOException {
        socket.close();
        synchronized (links) {
            for (Link l : links) {
                l.close();
            }
        }
    }

    // A new last price (yuan) for a contract, pushed to the links that subscribed to it.
    public void setLast(int market, String code, double price) throws IOException {
        Quote q = quotes.get(market + "|" + code);
        synchronized (this) {
            move(q, (int) Math.round(price * 10000));
        }
        synchronized (links) {
            for (Link l : links) {
                if (l.subscribed.contains(q)) {
                    l.send(0xB8, 0, pushBody(Collections.singletonList(q)));
                }
            }
        }
    }

    static void move(Quote q, int last) {
        q.last = last;
        q.high = Math.max(q.high, last);
        q.low = Math.min(q.low, last);
        q.trend.add(new int[] {Integer.parseInt(new SimpleDateFormat("HHmmss").format(new Date())), last, (int) q.volume});
    }

    static int price(String yuan) {
        return (int) Math.round(Double.parseDouble(yuan) * 10000);
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x & 0xFF));
            }
            return b.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void accept() {
        while (!socket.isClosed()) {
            try {
                Link l = new Link(socket.accept());
                synchronized (links) {
                    links.add(l);
                }
                Thread t = new Thread(l::serve, "quote-link-server");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    class Link {
        final Socket s;
        final Set<Quote> subscribed = Collections.synchronizedSet(new HashSet<>());

        Link(Socket s) {
            this.s = s;
        }

        void close() {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }

        synchronized void send(int type, int id, byte[] body) throws IOException {
            ByteBuffer h = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
            h.put((byte) '@').put((byte) type).putShort((short) 1).putShort((short) 0)
                    .putShort((short) body.length).putShort((short) id).put((byte) 0).put((byte) 0);
            s.getOutputStream().write(h.array());
            s.getOutputStream().write(body);
            s.getOutputStream().flush();
        }

        void serve() {
            try {
                DataInputStream in = new DataInputStream(s.getInputStream());
                byte[] head = new byte[12];
                while (true) {
                    in.readFully(head);
                    ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
                    int type = head[1] & 0xFF, length = h.getShort(6) & 0xFFFF, id = h.getShort(8) & 0xFFFF;
                    byte[] body = new byte[length];
                    in.readFully(body);
                    if ((head[10] & 0x20) != 0) {
                        body = decrypt(body);
                    }
                    List<String[]> fields = new ArrayList<>();
                    for (String pair : new String(body, StandardCharsets.UTF_8).split("\\|")) {
                        int eq = pair.indexOf('=');
                        fields.add(new String[] {pair.substring(0, Math.max(eq, 0)), pair.substring(eq + 1)});
                    }
                    byte[] reply = answer(type, fields);
                    if (reply == null) {
                        close();
                        return;
                    }
                    if (reply.length > 0 || type == 0xB4) {
                        send(type, id, reply);
                    }
                }
            } catch (IOException e) {
                close();
            } finally {
                synchronized (links) {
                    links.remove(this);
                }
            }
        }

        // The reply body; empty for no reply, null to drop the link.
        byte[] answer(int type, List<String[]> f) {
            String fn = value(f, "1");
            StringBuilder out = new StringBuilder();
            List<Quote> list = new ArrayList<>();
            synchronized (QuoteServer.this) {
                if (type == 0xB4) {
                    return user.equals(value(f, "2")) && passwordMd5.equals(value(f, "3")) ? new byte[0] : null;
                } else if (type == 0xB8) {
                    for (int i = 0; i + 1 < f.size(); i++) {
                        Quote q = quotes.get(f.get(i)[1] + "|" + f.get(i + 1)[1]);
                        if (f.get(i)[0].equals("2") && q != null) {
                            list.add(q);
                        }
                    }
                    subscribed.clear();
                    subscribed.addAll(list);
                    return pushBody(list);
                } else if (type == 0xB5 && fn.equals("1")) {
                    for (String[] m : markets) {
                        if (value(f, "2").equals("0") || value(f, "2").equals(m[1])) {
                            out.append(String.join("|", Arrays.copyOfRange(m, 1, m.length))).append('\n');
                        }
                    }
                } else if (fn.equals("5")) {
                    for (String[] p : f) {
                        for (Quote q : quotes.values()) {
                            if (p[0].equals("3") && p[1].equals(String.valueOf(q.market))) {
                                out.append(q.market + "|" + q.code + "|" + q.kind + "|" + q.name + "|4|10000|"
                                        + q.contractUnit + "|" + q.type + "|" + q.underlyingCode + "\n");
                            }
                        }
                    }
                } else if (fn.equals("11")) {
                    for (Quote q : quotes.values()) {
                        if (q.expiryDate != 0 && (value(f, "3").isEmpty() || value(f, "3").equals(q.underlyingCode))
                                && (value(f, "2").equals("0") || value(f, "2").equals(String.valueOf(q.underlyingMarket)))) {
                            out.append(q.market + "|" + q.code + "|" + q.underlyingMarket + "|" + q.underlyingCode + "|" + q.type
                                    + "|" + q.expiryMonth + "|" + q.expiryDate + "|" + q.strike + "|" + q.contractUnit + "|" + q.volatility
                                    + "|" + (q.greeks != null ? q.greeks : greeks(q)) + "\n");
                        }
                    }
                } else if (fn.equals("1") || fn.equals("10")) {
                    for (int i = 2; i < f.size(); i++) {
                        boolean one = i + 1 < f.size() && f.get(i + 1)[0].equals("4");
                        for (Quote q : quotes.values()) {
                            if (f.get(i)[0].equals("3") && f.get(i)[1].equals(String.valueOf(q.market))
                                    && (!one || f.get(i + 1)[1].equals(q.code))) {
                                list.add(q);
                            }
                        }
                    }
                } else if (fn.equals("12")) {
                    for (Quote q : quotes.values()) {
                        if (q.code.equals(value(f, "3")) && (value(f, "2").equals("0") || value(f, "2").equals(String.valueOf(q.market)))) {
                            list.add(q);
                        }
                    }
                } else if (fn.equals("15")) {
                    for (Quote q : quotes.values()) {
                        if (value(f, "2").equals(String.valueOf(q.market)) && value(f, "3").equals(String.valueOf(Long.parseLong(q.code)))) {
                            for (int[] p : q.trend) {
                                out.append(p[0] + "|" + p[1] + "|" + p[2] + "\n");
                            }
                        }
                    }
                }
                String now = new SimpleDateFormat("yyyyMMdd|HHmmss").format(new Date());
                for (Quote q : list) {
                    int ref = q.last, bid = q.last - q.tick, ask = q.last + q.tick;
                    out.append(q.market + "|" + q.code + "|" + q.name + "|" + q.preClose + "|" + q.open + "|" + q.high + "|" + q.low
                            + "|" + q.last + "|" + q.volume + "|" + Math.round(amount(q)) + "|" + q.openInterest + "|" + q.preClose
                            + "|" + ref * 11 / 10 + "|" + ref * 9 / 10 + "|" + bid + "|10|" + ask + "|10|" + now + "|" + (4 - String.valueOf(q.tick).length() + 1) + "\n");
                }
            }
            return out.toString().getBytes(StandardCharsets.UTF_8);
        }
    }

    // delta|gamma|vega|theta|rho of an option by Black-Scholes, from its underlying's last price (at least a day to expiry).
    String greeks(Quote q) {
        Quote u = quotes.get(q.underlyingMarket + "|" + q.underlyingCode);
        double s = u.last / 10000.0, k = Double.parseDouble(q.strike), v = Double.parseDouble(q.volatility), r = 0.004;
        double t = Math.max(1, (q.expiry - System.currentTimeMillis()) / 86400000.0) / 365, sd = v * Math.sqrt(t);
        double d1 = (Math.log(s / k) + (r + v * v / 2) * t) / sd, d2 = d1 - sd, pdf = Math.exp(-d1 * d1 / 2) / Math.sqrt(2 * Math.PI);
        double sign = q.type == 0 ? 1 : -1, disc = k * Math.exp(-r * t) * cdf(sign * d2);
        return String.format(Locale.ROOT, "%.6f|%.6f|%.6f|%.6f|%.6f", sign * cdf(sign * d1), pdf / (s * sd), s * pdf * Math.sqrt(t) / 100,
                (-s * pdf * v / (2 * Math.sqrt(t)) - sign * r * disc) / 365, sign * t * disc / 100);
    }

    // The standard normal distribution function (Abramowitz and Stegun 7.1.26).
    static double cdf(double x) {
        double z = Math.abs(x) / Math.sqrt(2), u = 1 / (1 + 0.3275911 * z);
        double erf = 1 - u * (0.254829592 + u * (-0.284496736 + u * (1.421413741 + u * (-1.453152027 + u * 1.061405429)))) * Math.exp(-z * z);
        return x < 0 ? (1 - erf) / 2 : (1 + erf) / 2;
    }

    static double amount(Quote q) {
        return q.volume * (q.last / 10000.0) * Math.max(q.contractUnit, 1);
    }

    static String value(List<String[]> f, String id) {
        for (String[] p : f) {
            if (p[0].equals(id)) {
                return p[1];
            }
        }
        return "";
    }

    static byte[] decrypt(byte[] body) throws IOException {
        try {
            int plain = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
            Cipher c = Cipher.getInstance("DES/CBC/NoPadding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(DES_KEY.getBytes(), 8), "DES"),
                    new IvParameterSpec(new byte[8]));
            return Arrays.copyOf(c.doFinal(body, 2, body.length - 2), plain);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    // Quote packets (type 0x0A) of the contracts, each as [int32 size][packet].
    static byte[] pushBody(List<Quote> list) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String time = new SimpleDateFormat("HHmmss").format(new Date());
        for (Quote q : list) {
            ByteBuffer b = ByteBuffer.allocate(512).order(ByteOrder.LITTLE_ENDIAN);
            byte[] code = q.code.getBytes(StandardCharsets.UTF_8);
            b.put((byte) 0x0A);
            b.putShort((short) 10).putShort((short) code.length).put(code);
            int[][] ints = {{11, q.market}, {20, q.open}, {21, q.high}, {22, q.low}, {23, q.last}, {26, q.preClose},
                    {27, q.preClose}, {30, q.last * 11 / 10}, {31, q.last * 9 / 10}, {33, Integer.parseInt(date)},
                    {34, Integer.parseInt(time)}, {40, q.last - q.tick}, {41, 10}, {42, q.last + q.tick}, {43, 10}};
            for (int[] i : ints) {
                b.putShort((short) i[0]).putInt(i[1]);
            }
            b.putShort((short) 25).putLong(q.volume);
            b.putShort((short) 28).putLong(q.openInterest);
            b.putShort((short) 35).putDouble(amount(q));
            out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(b.position()).array(), 0, 4);
            out.write(b.array(), 0, b.position());
        }
        return out.toByteArray();
    }
}
