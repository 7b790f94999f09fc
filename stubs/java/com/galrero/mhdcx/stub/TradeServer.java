// Stand-in for the broker's options trade server that quote/model/TradeClient talks to: a small TCP server
// for 127.0.0.1 with accounts from stubs/trade_accounts.txt and funds, orders and positions kept in memory.
package com.galrero.mhdcx.stub;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/*
 * FRAMING (little-endian). A packet is one or more blocks:
 *   [8-byte header][ciphertext]. Header: 0 = 'B' (66, RSA) or 'C' (67, DES); 1 = 1 (encrypted; the client
 *   reads &3 == 1 as DES); 2 = block count; 3 = block index; 4-5 = checksum of the ciphertext; 6-7 = its length.
 *   Plain block: [flag:1][L:2][data:L] (+ zero padding); flag 1 = data is zlib. data = [checksum:2][text];
 *   text of all blocks is joined and parsed at the last index. At most 9000 text bytes per block; data over
 *   512 bytes (8192 under RSA) is compressed.
 *   Checksum: 16-bit wrapping sum of little-endian shorts, an odd last byte added unsigned.
 *   RSA: PKCS#1 v1.5, 128-byte pieces (the app's SSLEncrypt stand-in holds the public half of RSA_PRIVATE_KEY).
 *   DES: CBC, zero IV, zero padding, key = first 8 bytes of the key string.
 * TEXT: a header line, then one line per record, each ended by '\n'. A line is fid=value joined by '|';
 *   '%', '|', CR, LF and NUL in values are %XX. Request header: 3 func, 5 seq, 6 rows, 7 total, 8 key
 *   (6011: the password), and after login 4 = T, 51 = S. Reply header: 1 code (<0 error), 2 message,
 *   3 func, 5 the request's seq, 6 rows, 7 total.
 * KEYS per connection: func 1 comes under RSA; it is answered under R, the client's random key (its field 12),
 *   and the reply's field 12 = K is the key of every later reply. 6011 comes under the server key (key= in the
 *   data file: the app's trade_server.ini entry body, set as quoteBook.serverKey); a good 6011 answers 51 = S,
 *   4 = T and every later request comes under S.
 * FUNCTIONS (request fields -> reply):
 *   0     heartbeat, no reply.
 *   1     {12 R} -> {12 K}.
 *   6011  {249 account, 58 password (hex of its bytes), 53 id, 68 type, 69 option (hex), 281 phone, 73 version,
 *         70/71/72 device} -> {51 S, 4 T, 249 account, 64 name}; unknown account -1, wrong password -2.
 *   6040  {} -> shareholder rows {54 market "SHQQ-A"/"SZQQ-A", 52 shareholder account, 161 seat}.
 *   6018  {} -> funds row {56 available, 57 balance} (what the client keeps as its snapshot).
 *   6012  {} -> the same funds row (the funds table of the positions tab).
 *   6021  {52, 161, 54 market, 63 code, 112 '0' buy/'1' sell, 117 '0' open/'1' close, 130 qty, 129 price,
 *         125 covered, 127 type: absent or '0' = limit, else market (fill now or cancel)} -> {65 order no}.
 *         Limit orders fill at their price when the quote stand-in's last price (field quotes) reaches it,
 *         checked on every order and query; otherwise they wait. Contract unit 10000. Every fill adds a
 *         trade {159 date, 65, 63, 64, 112, 117, 129, 130, 157}.
 *   6019  {} -> order rows {65, 64 name, 63, 54, 52, 161, 160, 159 and 162 date, 112, 117, 125, 127, 129, 130 qty,
 *         113 filled, 157 status text, 156 "1" while cancellable}.
 *   6022  {65, 160, 52, 54, 161, 162} -> {65}; a filled or cancelled order -> -13.
 *   6014  {} -> position rows {54, 63, 64, 52, 161, 112 '0' long/'1' short, 125, 135 qty, 136 cost}.
 *   6044  {54, 63, 112, 117, 129} -> {250 most lots: funds / (price * unit) to open, the position to close}.
 *   6052 / 6053  {170 start, 171 end, yyyyMMdd} -> the orders / trades dated (159) in that range.
 *   6100  {52, 161, 54, 63, 230 trigger price, 261 '1' when the last price rises to 230 / '2' falls to it}
 *         -> {65 condition no}. The code sends no order fields: the condition holds the close of the account's
 *         position in that contract (the whole quantity at trigger time, market price, as 6021 type 'r'/'w').
 *         Conditions are checked on every order and query; a triggered one sends that order.
 *   6102  {52, 161, 54, 63 (empty = all)} -> waiting condition rows {65, 63, 64, 54, 52, 161, 162, 230, 261,
 *         157 status text, 156 "1" while cancellable}; triggered ones add 160 = the order no sent.
 *   6101  {65, 52, 54, 161, 162} -> {65}; a triggered or cancelled condition -> -23.
 *   6107  {} -> triggered condition rows.   6108  {} -> triggered and cancelled condition rows (history).
 *   6403  {281 phone, 67} -> {}: a new 6-digit code for the phone, as an SMS gateway would send (codeFor).
 *   6404  {281 phone, 357 code} -> {}; no code sent to that phone, or another code -> -2. Both work before login.
 *   Others after login -> -99; a request whose T or S does not match -100.
 */
public class TradeServer {
    static final String RSA_PRIVATE_KEY =
            "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAIVJlG5xcyKprhHkLdmzeXFOHe8tAs+UffuSzMq6YFLWD+tP" +
            "hvczK+FLfju5N2UTePOFJuyINEkgo4OXf1MIoU9A02/cZ2TgapUHxKVxSRZ/qKkLTobWnw/NB0WoYMjDpCWjhpara+KpZtaw" +
            "QV/WgY5BI7qUBaMEg48R85rHgBlhAgMBAAECgYAbPH3oU6aDXskDPu1fnx0h2iSjyz7XzDAySD0w8ATe6H84Rnf966b70sFo" +
            "0uBO9zuwB3V8wBhvGQxQx5RtE0Zi7Y64mvY3Cf/E5hD3I2fifGYc1q8F9pofOrygJ6wJEovc6oqY3FBS0EHN31MshkdNIzY3" +
            "+aUYLrrjmkeLI3kdQQJBAI7uC7z2ptuFA4I8sWJud06vBsgaZLSpG/SePjBQmrO6APhWEPufvm5MaWBlRuOFhFpCELPG4YPI" +
            "4ljliyqrgq8CQQDuusJyWXWHD33V28+T61TJbpl0OCxslmoeOWnfNXrb0zblxRozI6HtBaonxdl05kH6ZFr32hhK1xMV0lDa" +
            "1mjvAkAT2t2mklz7ga7LGMNLeSz5sTav9Xqn3hYUFSdubsQO03fvB4W0bqx1hgfdbDQ8xv9rymGnl6kcNXu7/acndkvhAkEA" +
            "3RpH4VSNj2t/pkSROnSo8G7o3UTxkBi3bArMzZhgk5xJqgElRNvpqvamI3QQ9T4VOW0c+5UZDqen23wQur3+LQJALVSFh1pn" +
            "hRC8L+6cqw6Cm94uK54p83fuMi8LAGkhK8T6B3FmhWRS7hiYjbpGr+Gk/ebfLatkpVG7ZmsqqpQ67A==";
    public static final String DATA_FILE = "stubs/trade_accounts.txt";
    public static final String EXTRAS_FILE = "stubs/trade_extras.txt";
    private static final SecureRandom RANDOM = new SecureRandom();

    // One record: fid -> value, in line order.
    public static class Rec extends LinkedHashMap<Integer, String> {
        public String str(int fid) {
            String v = get(fid);
            return v == null ? "" : v;
        }

        public Rec put(int fid, Object value) {
            super.put(fid, String.valueOf(value));
            return this;
        }
    }

    public static class Account {
        // phone: field 281 of the last login.
        public String id, password, name, phone;
        public double funds;
        public final List<Rec> shareholders = new ArrayList<>();
        public final List<Rec> orders = new ArrayList<>();
        public final List<Rec> positions = new ArrayList<>();
        // Covered lock, passwords and bank (EXTRAS_FILE): underlyings {54, 63, 64, 267 lockable, 268 locked},
        // lock records, bank transfers, identity password, bank password and balance.
        public final List<Rec> stocks = new ArrayList<>();
        public final List<Rec> locks = new ArrayList<>();
        public final List<Rec> transfers = new ArrayList<>();
        public String identity = "", bankPassword = "";
        public double bank;
        // Filled trades, dated like orders (159 = yyyyMMdd): the history functions read both lists.
        public final List<Rec> trades = new ArrayList<>();
        public final List<Rec> conditions = new ArrayList<>();
    }

    // One connection.
    public static class Session {
        Socket socket;
        byte[] inKey, outKey, nextOutKey;
        public Account account;
        public String s = "", t = "";
    }

    // A reply being built: header code/message and rows.
    public static class Reply {
        public int code;
        public String message = "";
        public final List<Rec> rows = new ArrayList<>();

        public Reply error(int code, String message) {
            this.code = code;
            this.message = message;
            return this;
        }

        public Rec row() {
            Rec r = new Rec();
            rows.add(r);
            return r;
        }
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public String serverKey = "";
    // Faults for tests: this many coming replies go out with a wrong checksum.
    public volatile int badChecksums;
    public volatile int connections;
    // Verification codes sent by 6403, by phone.
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final PrivateKey privateKey;
    private final List<Socket> sockets = new ArrayList<>();
    private ServerSocket server;
    private boolean extrasLoaded;

    public TradeServer(String dataFile) throws Exception {
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(RSA_PRIVATE_KEY)));
        // "key=<server key>" and "account|password|name|funds|market:shareholder:seat;..." lines.
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("key=")) {
                serverKey = line.substring(4);
                continue;
            }
            String[] f = line.split("\\|");
            Account a = new Account();
            a.id = f[0];
            a.password = f[1];
            a.name = f[2];
            a.funds = Double.parseDouble(f[3]);
            for (String h : f[4].split(";")) {
                String[] p = h.split(":");
                a.shareholders.add(new Rec().put(54, p[0]).put(52, p[1]).put(161, p[2]));
            }
            accounts.put(a.id, a);
        }
    }

    // Listens on 127.0.0.1:port (0 = any free port); returns the port.
    public int start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket sock = server.accept();
                    synchronized (sockets) {
                        sockets.add(sock);
                    }
                    connections++;
                    Thread c = new Thread(() -> serve(sock), "trade-stub-conn");
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "trade-stub");
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException e) {
        }
        synchronized (sockets) {
            for (Socket s : sockets) {
                try {
                    s.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9701;
        new TradeServer(args.length > 1 ? args[1] : DATA_FILE).start(port);
        System.out.println("trade stand-in on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    // ---- functions ----

    private void dispatch(Session s, Rec head, List<Rec> rows, Reply r) {
        int func = toInt(head.str(3));
        Rec row = rows.isEmpty() ? new Rec() : rows.get(0);
        if (func != 1 && func != 6011 && func != 6403 && func != 6404 && (s.account == null || !s.t.equals(head.str(4)) || !s.s.equals(head.str(51)))) {
            r.error(-100, "未登录或会话已失效");
            return;
        }
        switch (func) {
            case 1: handshake(s, row, r); break;
            case 6011: login(s, head, row, r); break;
            case 6403: codes.put(row.str(281), String.format("%06d", RANDOM.nextInt(1000000))); break;
            case 6404: checkCode(row, r); break;
            case 6040: shareholders(s, r); break;
            case 6018: funds(s, r); break;
            case 6023: changePassword(s, row, r); break;
            case 6106: lockable(s, r); break;
            case 6104: maxLock(s, row, r); break;
            case 6105: lock(s, row, r); break;
            case 6103: r.rows.addAll(extras(s).locks); break;
            case 6201: bankBalance(s, row, r); break;
            case 6202: bankTransfer(s, row, r); break;
            case 6203: r.rows.addAll(extras(s).transfers); break;
            case 6052: history(s.account.orders, row, r); break;
            case 6053: history(s.account.trades, row, r); break;
            case 6012: match(s.account); funds(s, r); break;
            case 6014: match(s.account); s.account.positions.forEach(p -> r.rows.add(p)); break;
            case 6019: match(s.account); s.account.orders.forEach(o -> r.rows.add(o)); break;
            case 6021: order(s.account, row, r); break;
            case 6100: condition(s.account, row, r); break;
            case 6101: cancelCondition(s.account, row, r); break;
            case 6102: case 6107: case 6108: conditions(s.account, func, row, r); break;
            case 6022: cancel(s.account, row, r); break;
            case 6044: maxAmount(s.account, row, r); break;
            default: r.error(-99, "不支持的功能号" + func);
        }
    }

    private void handshake(Session s, Rec row, Reply r) {
        String k = randomKey(16);
        s.outKey = desKey(row.str(12));
        s.nextOutKey = desKey(k);
        s.inKey = desKey(serverKey);
        r.row().put(12, k);
    }

    private void login(Session s, Rec head, Rec row, Reply r) {
        Account a = accounts.get(row.str(249));
        if (a == null) {
            r.error(-1, "资金账号不存在");
        } else if (!a.password.equals(unhex(row.str(58)))) {
            r.error(-2, "密码错误，请重新输入");
        } else {
            s.account = a;
            a.phone = row.str(281);
            s.s = randomKey(16);
            s.t = randomKey(8);
            r.row().put(51, s.s).put(4, s.t).put(249, a.id).put(64, a.name);
        }
    }

    // The code the SMS gateway would have sent to this phone (null if none).
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    private void checkCode(Rec row, Reply r) {
        if (!row.str(357).equals(codes.get(row.str(281)))) {
            r.error(-2, "验证码错误");
        } else {
            codes.remove(row.str(281));
        }
    }

    private void shareholders(Session s, Reply r) {
        for (Rec h : s.account.shareholders) {
            r.rows.add(h);
        }
    }

    private void funds(Session s, Reply r) {
        r.row().put(56, String.format("%.2f", s.account.funds)).put(57, String.format("%.2f", s.account.funds));
    }

    // Reads EXTRAS_FILE once: "stock=account|market|code|name|shares", "bank=account|password|balance",
    // "identity=account|password".
    private Account extras(Session s) {
        if (!extrasLoaded) {
            extrasLoaded = true;
            try {
                for (String line : Files.readAllLines(Paths.get(EXTRAS_FILE), StandardCharsets.UTF_8)) {
                    String[] f = line.substring(line.indexOf('=') + 1).split("\\|");
                    Account a = line.startsWith("#") ? null : accounts.get(f[0]);
                    if (a == null) {
                        continue;
                    }
                    if (line.startsWith("stock=")) {
                        a.stocks.add(new Rec().put(54, f[1]).put(63, f[2]).put(64, f[3]).put(267, f[4]).put(268, 0));
                    } else if (line.startsWith("bank=")) {
                        a.bankPassword = f[1];
                        a.bank = Double.parseDouble(f[2]);
                    } else if (line.startsWith("identity=")) {
                        a.identity = f[1];
                    }
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return s.account;
    }

    // 6023 {253 old (hex), 166 new (hex), 167 1 = trade password, 2 = identity password}.
    private void changePassword(Session s, Rec row, Reply r) {
        Account a = extras(s);
        boolean trade = toInt(row.str(167)) == 1;
        String old = unhex(row.str(253)), neu = unhex(row.str(166));
        if (!old.equals(trade ? a.password : a.identity)) {
            r.error(-2, "原密码错误");
        } else if (neu.isEmpty()) {
            r.error(-3, "新密码不能为空");
        } else if (trade) {
            a.password = neu;
        } else {
            a.identity = neu;
        }
    }

    private void lockable(Session s, Reply r) {
        r.rows.addAll(extras(s).stocks);
    }

    private Rec stock(Session s, Rec row) {
        for (Rec st : extras(s).stocks) {
            if (st.str(63).equals(row.str(63)) && st.str(54).equals(row.str(54))) {
                return st;
            }
        }
        return null;
    }

    // 6104 {63, 54, 52, 161, 252 '3' lock / '4' unlock} -> {252, 250 max shares}.
    private void maxLock(Session s, Rec row, Reply r) {
        Rec st = stock(s, row);
        if (st == null) {
            r.error(-1, "无此证券持仓");
        } else {
            r.row().put(252, row.str(252)).put(63, st.str(63)).put(250, st.str(row.str(252).equals("3") ? 267 : 268));
        }
    }

    // 6105 {63, 54, 52, 161, 252, 130 shares} -> {65}; moves shares between 267 and 268 and records it.
    private void lock(Session s, Rec row, Reply r) {
        Rec st = stock(s, row);
        boolean lock = row.str(252).equals("3");
        int qty = toInt(row.str(130));
        int from = lock ? 267 : 268;
        if (st == null || qty <= 0 || qty > toInt(st.str(from))) {
            r.error(-1, lock ? "可锁定数量不足" : "可解锁数量不足");
            return;
        }
        st.put(from, toInt(st.str(from)) - qty).put(lock ? 268 : 267, toInt(st.str(lock ? 268 : 267)) + qty);
        String no = String.valueOf(s.account.locks.size() + 1);
        s.account.locks.add(new Rec().put(159, new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()))
                .put(261, row.str(252)).put(63, st.str(63)).put(64, st.str(64)).put(130, qty).put(157, "已成交").put(65, no));
        r.row().put(65, no);
    }

    // 6201 {59 bank password (hex), 220 '1' bank balance / '2' available funds} -> {220, 56 balance}.
    private void bankBalance(Session s, Rec row, Reply r) {
        Account a = extras(s);
        boolean bank = row.str(220).equals("1");
        if (bank && !a.bankPassword.equals(unhex(row.str(59)))) {
            r.error(-2, "银行密码错误");
        } else {
            r.row().put(220, row.str(220)).put(56, String.format("%.2f", bank ? a.bank : a.funds));
        }
    }

    // 6202 {59 bank password (hex), 56 amount, 220 '1' bank to trading account / '2' back} -> {65}; a
    // record {159, 220, 56, 157, 65} goes to the account's transfers.
    private void bankTransfer(Session s, Rec row, Reply r) {
        Account a = extras(s);
        boolean in = row.str(220).equals("1");
        double amount;
        try {
            amount = Double.parseDouble(row.str(56));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (!a.bankPassword.equals(unhex(row.str(59)))) {
            r.error(-2, "银行密码错误");
        } else if (amount <= 0) {
            r.error(-3, "转账金额无效");
        } else if (amount > (in ? a.bank : a.funds)) {
            r.error(-4, in ? "银行余额不足" : "可取资金不足");
        } else {
            a.bank += in ? -amount : amount;
            a.funds += in ? amount : -amount;
            String no = String.valueOf(a.transfers.size() + 1);
            a.transfers.add(new Rec().put(159, new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()))
                    .put(220, row.str(220)).put(56, String.format("%.2f", amount)).put(157, "成功").put(65, no));
            r.row().put(65, no);
        }
    }

    // 6052 (orders) / 6053 (trades): {170 start, 171 end, yyyyMMdd} -> the records whose 159 date lies in the
    // range, as kept: 159 date, 65 order no, 63 code, 64 name, 112 buy 0/sell 1, 117 open 0/close 1,
    // 129 price, 130 quantity, 157 status text.
    private void history(List<Rec> records, Rec row, Reply r) {
        for (Rec rec : records) {
            String date = rec.str(159);
            if (date.compareTo(row.str(170)) >= 0 && date.compareTo(row.str(171)) <= 0) {
                r.rows.add(rec);
            }
        }
    }

    static final int UNIT = 10000;
    // Prices for filling orders; null: limit orders wait.
    public QuoteServer quotes;
    private int orderNo;

    // Last price in yuan of a contract at the quote stand-in, 0 when unknown.
    private double last(String market, String code) {
        QuoteServer.Quote q = quotes == null ? null
                : quotes.quotes.get(("SZQQ-A".equals(market) ? 1021 : 1020) + "|" + code);
        return q == null ? 0 : q.last / 10000.0;
    }

    private void order(Account a, Rec row, Reply r) {
        int qty = toInt(row.str(130));
        boolean limit = row.str(127).isEmpty() || row.str(127).equals("0");
        double price = limit ? toDouble(row.str(129)) : last(row.str(54), row.str(63));
        boolean close = row.str(117).equals("1");
        Rec p = position(a, row, false);
        if (qty <= 0 || price <= 0 && limit) {
            r.error(-11, "委托数量或价格无效");
            return;
        }
        if (close && (p == null || toInt(p.str(135)) < qty)) {
            r.error(-12, "可平仓数量不足");
            return;
        }
        QuoteServer.Quote q = quotes == null ? null : quotes.quotes.get(
                ("SZQQ-A".equals(row.str(54)) ? 1021 : 1020) + "|" + row.str(63));
        Rec o = new Rec().put(65, ++orderNo).put(64, q == null ? row.str(63) : q.name);
        for (int fid : new int[] {63, 54, 52, 161, 112, 117, 125, 127}) {
            o.put(fid, row.str(fid));
        }
        o.put(160, orderNo).put(162, new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()))
                .put(129, String.format("%.4f", price)).put(130, qty).put(113, 0).put(157, "未成交").put(156, "1");
        o.put(159, o.str(162));
        a.orders.add(o);
        match(a);
        if (!limit && o.str(156).length() > 0) {
            o.put(157, "已撤单").put(156, "");
        }
        r.row().put(65, orderNo);
    }

    private void condition(Account a, Rec row, Reply r) {
        if (toDouble(row.str(230)) <= 0 || !row.str(261).matches("[12]")) {
            r.error(-21, "触发条件无效");
        } else if (held(a, row) == null) {
            r.error(-22, "无此合约持仓");
        } else {
            Rec c = new Rec().put(65, a.conditions.size() + 1).put(64, held(a, row).str(64));
            for (int fid : new int[] {63, 54, 52, 161, 261}) {
                c.put(fid, row.str(fid));
            }
            c.put(162, new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()))
                    .put(230, String.format("%.4f", toDouble(row.str(230)))).put(157, "等待触发").put(156, "1");
            a.conditions.add(c);
            r.row().put(65, c.str(65));
        }
    }

    private void cancelCondition(Account a, Rec row, Reply r) {
        match(a);
        for (Rec c : a.conditions) {
            if (c.str(65).equals(row.str(65)) && c.str(156).length() > 0) {
                c.put(157, "已撤销").put(156, "");
                r.row().put(65, c.str(65));
                return;
            }
        }
        r.error(-23, "该条件单不可撤销");
    }

    private void conditions(Account a, int func, Rec row, Reply r) {
        match(a);
        for (Rec c : a.conditions) {
            boolean waiting = c.str(156).length() > 0, triggered = c.str(160).length() > 0;
            if (func == 6102 ? waiting && (row.str(63).isEmpty() || row.str(63).equals(c.str(63)))
                    : func == 6107 ? triggered : !waiting) {
                r.rows.add(c);
            }
        }
    }

    // The account's first position in the contract of c.
    private Rec held(Account a, Rec c) {
        for (Rec p : a.positions) {
            if (p.str(54).equals(c.str(54)) && p.str(63).equals(c.str(63))) {
                return p;
            }
        }
        return null;
    }

    // Sends the close of each waiting condition whose price the last price has crossed.
    private void trigger(Account a) {
        for (Rec c : a.conditions) {
            double last = last(c.str(54), c.str(63)), at = toDouble(c.str(230));
            if (c.str(156).isEmpty() || last <= 0 || (c.str(261).equals("1") ? last < at : last > at)) {
                continue;
            }
            c.put(157, "已触发").put(156, "");
            Rec p = held(a, c);
            if (p == null) {
                continue;
            }
            Rec o = new Rec().put(52, p.str(52)).put(161, p.str(161)).put(54, p.str(54)).put(63, p.str(63))
                    .put(112, p.str(112).equals("0") ? "1" : "0").put(117, "1").put(130, p.str(135))
                    .put(125, p.str(125)).put(127, "SZQQ-A".equals(p.str(54)) ? "w" : "r");
            Reply sent = new Reply();
            order(a, o, sent);
            c.put(160, sent.rows.isEmpty() ? "" : sent.rows.get(0).str(65));
        }
    }

    // Fills the waiting orders whose price the last price has reached.
    private void match(Account a) {
        trigger(a);
        for (Rec o : a.orders) {
            double last = last(o.str(54), o.str(63)), price = toDouble(o.str(129));
            boolean buy = o.str(112).equals("0");
            if (o.str(156).isEmpty() || last <= 0 || (buy ? price < last : price > last)) {
                continue;
            }
            boolean open = o.str(117).equals("0");
            Rec p = position(a, o, open);
            if (p == null) {
                continue;
            }
            int qty = toInt(o.str(130));
            a.funds += (buy ? -1 : 1) * price * qty * UNIT;
            int held = toInt(p.str(135));
            if (open) {
                p.put(136, String.format("%.4f", (toDouble(p.str(136)) * held + price * qty) / (held + qty)));
            }
            held += open ? qty : -qty;
            p.put(135, held);
            if (held <= 0) {
                a.positions.remove(p);
            }
            o.put(113, qty).put(157, "已成交").put(156, "");
            Rec t = new Rec().put(159, new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()));
            for (int fid : new int[] {65, 63, 64, 112, 117, 129, 130, 157}) {
                t.put(fid, o.str(fid));
            }
            a.trades.add(t);
        }
    }

    // The position an order opens (created when create) or closes: a buy opens long and closes short; the
    // covered flag (125) counts only when o carries it (6044 does not).
    private Rec position(Account a, Rec o, boolean create) {
        boolean open = o.str(117).equals("0");
        String dir = o.str(112).equals("0") == open ? "0" : "1";
        for (Rec p : a.positions) {
            if (p.str(54).equals(o.str(54)) && p.str(63).equals(o.str(63)) && p.str(112).equals(dir)
                    && (!o.containsKey(125) || p.str(125).equals(o.str(125)))) {
                return p;
            }
        }
        if (!create) {
            return null;
        }
        Rec p = new Rec().put(54, o.str(54)).put(63, o.str(63)).put(64, o.str(64)).put(52, o.str(52))
                .put(161, o.str(161)).put(112, dir).put(125, o.str(125)).put(135, 0).put(136, 0);
        a.positions.add(p);
        return p;
    }

    private void cancel(Account a, Rec row, Reply r) {
        match(a);
        for (Rec o : a.orders) {
            if (o.str(65).equals(row.str(65)) && o.str(156).length() > 0) {
                o.put(157, "已撤单").put(156, "");
                r.row().put(65, o.str(65));
                return;
            }
        }
        r.error(-13, "该委托不可撤单");
    }

    private void maxAmount(Account a, Rec row, Reply r) {
        if (row.str(117).equals("1")) {
            Rec p = position(a, row, false);
            r.row().put(250, p == null ? 0 : p.str(135));
            return;
        }
        double price = toDouble(row.str(129));
        if (price <= 0) {
            price = last(row.str(54), row.str(63));
        }
        r.row().put(250, price <= 0 ? 0 : (int) (a.funds / (price * UNIT)));
    }

    static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- connection ----

    private void serve(Socket sock) {
        Session s = new Session();
        s.socket = sock;
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try {
            DataInputStream in = new DataInputStream(sock.getInputStream());
            byte[] h = new byte[8];
            while (true) {
                in.readFully(h);
                int len = u16(h, 6);
                byte[] cipher = new byte[len];
                in.readFully(cipher);
                if ((short) u16(h, 4) != checksum(cipher, 0, len)) {
                    break;
                }
                byte[] plain = h[0] == 66 ? rsaDecrypt(cipher) : des(s.inKey, cipher, Cipher.DECRYPT_MODE);
                byte[] data = new byte[u16(plain, 1)];
                System.arraycopy(plain, 3, data, 0, data.length);
                if ((plain[0] & 3) == 1) {
                    data = inflate(data);
                }
                if ((short) u16(data, 0) != checksum(data, 2, data.length - 2)) {
                    break;
                }
                if ((h[3] & 0xff) == 0) {
                    text.reset();
                }
                text.write(data, 2, data.length - 2);
                if ((h[3] & 0xff) < (h[2] & 0xff) - 1) {
                    continue;
                }
                List<Rec> rows = parse(new String(text.toByteArray(), StandardCharsets.UTF_8));
                Rec head = rows.remove(0);
                if (toInt(head.str(3)) == 0) {
                    continue;
                }
                Reply r = new Reply();
                synchronized (this) {
                    dispatch(s, head, rows, r);
                }
                send(s, head, r);
                if (s.nextOutKey != null) {
                    s.outKey = s.nextOutKey;
                    s.nextOutKey = null;
                }
                if (toInt(head.str(3)) == 6011 && r.code >= 0) {
                    s.inKey = desKey(s.s);
                }
            }
        } catch (Exception e) {
            // peer gone or a broken block: the connection ends
        }
        try {
            sock.close();
        } catch (IOException e) {
        }
    }

    private void send(Session s, Rec head, Reply r) throws Exception {
        StringBuilder sb = new StringBuilder();
        Rec rh = new Rec().put(1, r.code);
        if (r.code < 0) {
            rh.put(2, r.message);
        }
        rh.put(3, head.str(3)).put(5, head.str(5)).put(6, r.rows.size()).put(7, r.rows.size());
        line(sb, rh);
        for (Rec row : r.rows) {
            line(sb, row);
        }
        byte[] text = sb.toString().getBytes(StandardCharsets.UTF_8);
        int count = Math.max(1, (text.length + 8999) / 9000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < count; i++) {
            int off = i * 9000, n = Math.min(9000, text.length - off);
            byte[] data = new byte[n + 2];
            System.arraycopy(text, off, data, 2, n);
            short sum = checksum(data, 2, n);
            if (badChecksums > 0) {
                badChecksums--;
                sum++;
            }
            put16(data, 0, sum);
            int flag = 0;
            if (data.length > 512) {
                data = deflate(data);
                flag = 1;
            }
            byte[] plain = new byte[data.length + 3];
            plain[0] = (byte) flag;
            put16(plain, 1, data.length);
            System.arraycopy(data, 0, plain, 3, data.length);
            byte[] cipher = des(s.outKey, plain, Cipher.ENCRYPT_MODE);
            byte[] bh = {67, 1, (byte) count, (byte) i, 0, 0, 0, 0};
            put16(bh, 4, checksum(cipher, 0, cipher.length));
            put16(bh, 6, cipher.length);
            out.write(bh);
            out.write(cipher);
        }
        OutputStream os = s.socket.getOutputStream();
        os.write(out.toByteArray());
        os.flush();
    }

    // ---- text ----

    static List<Rec> parse(String text) {
        List<Rec> rows = new ArrayList<>();
        for (String line : text.split("\n", -1)) {
            if (line.isEmpty() && !rows.isEmpty()) {
                continue;
            }
            Rec r = new Rec();
            for (String f : line.split("\\|")) {
                int eq = f.indexOf('=');
                if (eq > 0) {
                    r.put(toInt(f.substring(0, eq)), unescape(f.substring(eq + 1)));
                }
            }
            rows.add(r);
        }
        return rows;
    }

    static void line(StringBuilder sb, Rec r) {
        boolean first = true;
        for (Map.Entry<Integer, String> e : r.entrySet()) {
            sb.append(first ? "" : "|").append(e.getKey()).append('=');
            for (char c : e.getValue().toCharArray()) {
                if ("%|\r\n\0".indexOf(c) >= 0) {
                    sb.append(String.format("%%%02X", (int) c));
                } else {
                    sb.append(c);
                }
            }
            first = false;
        }
        sb.append('\n');
    }

    static String unescape(String v) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < v.length(); i++) {
            if (v.charAt(i) == '%' && i + 3 <= v.length()) {
                out.append((char) Integer.parseInt(v.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                out.append(v.charAt(i));
            }
        }
        return out.toString();
    }

    static String unhex(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(b, StandardCharsets.UTF_8);
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- bytes and crypto ----

    static short checksum(byte[] d, int off, int len) {
        short sum = 0;
        int i = 0;
        for (; i + 1 < len; i += 2) {
            sum += (short) ((d[off + i] & 0xff) | (d[off + i + 1] << 8));
        }
        if (i < len) {
            sum += (short) (d[off + i] & 0xff);
        }
        return sum;
    }

    static int u16(byte[] b, int off) {
        return (b[off] & 0xff) | ((b[off + 1] & 0xff) << 8);
    }

    static void put16(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
    }

    static String randomKey(int n) {
        String chars = "0123456789abcdefghijklmnopqrstuvwxyz";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    static byte[] desKey(String key) {
        byte[] k = new byte[8];
        byte[] src = key.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(src, 0, k, 0, Math.min(8, src.length));
        return k;
    }

    static byte[] des(byte[] key, byte[] data, int mode) throws Exception {
        Cipher c = Cipher.getInstance("DES/CBC/NoPadding");
        c.init(mode, new SecretKeySpec(key, "DES"), new IvParameterSpec(new byte[8]));
        byte[] padded = new byte[(data.length + 7) / 8 * 8];
        System.arraycopy(data, 0, padded, 0, data.length);
        return c.doFinal(padded);
    }

    private byte[] rsaDecrypt(byte[] cipher) throws Exception {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < cipher.length; off += 128) {
            c.init(Cipher.DECRYPT_MODE, privateKey);
            out.write(c.doFinal(cipher, off, 128));
        }
        return out.toByteArray();
    }

    static byte[] deflate(byte[] data) {
        Deflater d = new Deflater();
        d.setInput(data);
        d.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) {
            out.write(buf, 0, d.deflate(buf));
        }
        d.end();
        return out.toByteArray();
    }

    static byte[] inflate(byte[] data) throws Exception {
        Inflater inf = new Inflater();
        inf.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!inf.finished()) {
            int n = inf.inflate(buf);
            if (n == 0 && (inf.needsInput() || inf.needsDictionary())) {
                break;
            }
            out.write(buf, 0, n);
        }
        inf.end();
        return out.toByteArray();
    }
}
