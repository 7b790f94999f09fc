/*
 * Runs MyApp's storage and parsing on the Robolectric application. The watch list and the trade
 * accounts are changed, initApp() is run again as a restart, and the reloaded lists are checked.
 * Framed quote packets go through parsePushData, and the option and underlying stores are read
 * back. A saved code table is loaded into the option store. Smaller checks cover the byte copy
 * helpers, GrowableBytes and dp scaling.
 */
package com.galrero.mhdcx.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.galrero.mhdcx.TestApp;
import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.data.CodeTableEntry;
import com.galrero.mhdcx.data.CodeTableFile;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.data.GrowableBytes;
import com.galrero.mhdcx.protocol.ByteUtils;
import com.galrero.mhdcx.quote.model.AccountEntry;
import com.galrero.mhdcx.tools.StockFormatUtil;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MyAppTest {
    private MyApp app;

    @Before
    public void setUp() {
        // The application is the TestApp named in @Config, which is a MyApp.
        app = (MyApp) RuntimeEnvironment.getApplication();
    }

    private static ContractInfo contract(int market, String code, String name) {
        return new ContractInfo((short) market, code, "", name);
    }

    @Test
    public void watchListPersistsAcrossStarts() {
        // addStock returns 0 when it adds and -1 when the same market and code are already listed,
        // as the repeat shows.
        assertEquals(0, app.addStock(contract(1020, "10000001", "50ETF购1月2500")));
        assertEquals(-1, app.addStock(contract(1020, "10000001", "50ETF购1月2500")));
        AccountRecord record = new AccountRecord();
        record.market = 1021;
        record.code = "90000002";
        record.name = "300ETF沽1月4000";
        // A subscription record joins the same watch list; after the restart it comes back as a
        // ContractInfo with its market, code and name.
        assertEquals(0, app.addSubscription(record));
        assertEquals(0, app.addStock(contract(1020, "10000003", "50ETF沽2月2600")));
        // Removing index 0 drops 10000001, leaving the subscription first and 10000003 second.
        assertEquals(0, app.removeStock(0));

        // initApp reloads from storage, so the checks below prove the changes were written, not
        // just held in memory.
        app.initApp();
        ArrayList stocks = app.getMyStocks();
        assertEquals(2, stocks.size());
        assertEquals("90000002", ((ContractInfo) stocks.get(0)).code);
        assertEquals(1021, ((ContractInfo) stocks.get(0)).market);
        assertEquals("300ETF沽1月4000", ((ContractInfo) stocks.get(0)).name);
        assertEquals("10000003", ((ContractInfo) stocks.get(1)).code);

        ArrayList replaced = new ArrayList();
        replaced.add(contract(1021, "90000009", "新合约"));
        // replaceMyStocks swaps the whole list; after the next reload only 90000009 is left and
        // 10000003 is gone.
        app.replaceMyStocks(replaced);
        app.initApp();
        assertEquals(1, app.getMyStockCount());
        assertTrue(app.containsStock("90000009", 1021));
        assertFalse(app.containsStock("10000003", 1020));
    }

    private static AccountEntry account(String name, String number, String password) {
        AccountEntry entry = new AccountEntry();
        entry.accountName = name;
        entry.accountNumber = number;
        entry.serviceName = "server1";
        entry.password = password;
        return entry;
    }

    @Test
    public void tradeAccountsPersistNewestFirst() {
        app.addTradeAccount(account("张三", "10001", "111"));
        app.addTradeAccount(account("李四", "10002", "222"));
        app.addTradeAccount(account("王五", "10003", "333"));
        // Newest first, the list is 10003, 10002, 10001, so index 1 removes 10002.
        app.removeTradeAccount(1);

        app.initApp();
        ArrayList accounts = app.getMyTradeAccounts();
        assertEquals(2, accounts.size());
        assertEquals("10003", ((AccountEntry) accounts.get(0)).accountNumber);
        assertEquals("王五", ((AccountEntry) accounts.get(0)).accountName);
        // The password is stored and restored with the rest of the account.
        assertEquals("333", ((AccountEntry) accounts.get(0)).password);
        assertEquals("10001", ((AccountEntry) accounts.get(1)).accountNumber);
    }

    /**
     * Builds one little-endian packet: a leading byte, then fields that each start with a short
     * tag. The code is written as a short length plus its bytes; the other values are ints or a
     * long. Bid and ask carry fixed volumes of 7 and 9.
     */
    private static byte[] quotePacket(String code, int market, int last, long volume, int bid, int ask) {
        ByteBuffer b = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 0x0A);
        byte[] c = code.getBytes();
        b.putShort((short) 10).putShort((short) c.length).put(c);
        b.putShort((short) 11).putInt(market);
        b.putShort((short) 23).putInt(last);
        b.putShort((short) 25).putLong(volume);
        b.putShort((short) 40).putInt(bid);
        b.putShort((short) 41).putInt(7);
        b.putShort((short) 42).putInt(ask);
        b.putShort((short) 43).putInt(9);
        // Only the bytes written so far, up to the buffer's position, are returned.
        byte[] out = new byte[b.position()];
        b.flip();
        b.get(out);
        return out;
    }

    private static void frame(ByteArrayOutputStream out, byte[] packet) {
        // Each packet is preceded by its length as a little-endian int, so several packets can
        // share one buffer.
        out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(packet.length).array(), 0, 4);
        out.write(packet, 0, packet.length);
    }

    @Test
    public void pushedQuotesUpdateTheirStores() {
        // The stores hold only the contracts added to them, so each of these codes has a record
        // for its push to update.
        app.optionStore.add((short) 1020, "10000001");
        app.underlyingStore.add((short) 1000, "510050");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame(out, quotePacket("10000001", 1020, 1234, 50, 1230, 1240));
        frame(out, quotePacket("510050", 1000, 25000, 900, 24990, 25010));
        byte[] buffer = out.toByteArray();

        // parsePushData returns 2 here, one per framed packet.
        assertEquals(2, app.parsePushData(buffer, buffer.length));

        AccountRecord option = app.optionStore.recordAt(0);
        assertEquals(1234, option.quote.lastPrice);
        assertEquals(50.0, option.quote.volume, 0);
        assertEquals(1230, option.quote.bidPrices[0]);
        assertEquals(9, option.quote.askVolumes[0]);
        assertEquals(25000, app.underlyingStore.recordAt(0).quote.lastPrice);
        // The push updated the existing record instead of adding a second one.
        assertEquals(1, app.optionStore.size());

        // a trade at the ask is a buy; a later push without a trade (no last price) keeps that direction
        out.reset();
        // A last price of 1240 equals the ask of 1240; the assertion below reads this as direction
        // 1.
        frame(out, quotePacket("10000001", 1020, 1240, 60, 1230, 1240));
        // A last price of 0 means no trade, and the direction set just before must survive it.
        frame(out, quotePacket("10000001", 1020, 0, 60, 1230, 1240));
        buffer = out.toByteArray();
        app.parsePushData(buffer, buffer.length);
        assertEquals(1, option.quote.tradeDirection);
    }

    // Fields that end at the buffer's last byte are read and written; an empty buffer copies.
    @Test
    public void byteHelpersReachTheirBuffersEnd() {
        byte[] read = new byte[2];
        // Reading 2 bytes from offset 1 of a 3-byte array ends exactly on the array's last byte.
        ByteUtils.readBytes(new byte[] {1, 2, 3}, 1, read, 2);
        assertArrayEquals(new byte[] {2, 3}, read);
        byte[] written = new byte[3];
        ByteUtils.writeBytes(written, 1, new byte[] {4, 5}, 2);
        assertArrayEquals(new byte[] {0, 4, 5}, written);
        assertEquals(0, new GrowableBytes().copy().size);
    }

    // dp become more pixels on a denser screen
    @Test
    @Config(qualifiers = "xhdpi")
    public void dpToPxScalesByDensity() {
        // xhdpi has a density of 2, so 10 dp become 20 px.
        assertEquals(20, StockFormatUtil.dpToPx(app, 10));
    }

    @Test
    public void savedCodeTableLoadsIntoOptionStore() {
        CodeTableFile table = new CodeTableFile();
        table.market = 1020;
        table.version = 20260101;
        CodeTableEntry entry = new CodeTableEntry();
        entry.market = 1020;
        entry.code = "10000001";
        entry.name = "50ETF购1月2500";
        entry.decimals = 4;
        entry.unit = 10000;
        entry.flags = 10000;
        entry.sortOrder = 0;
        entry.extra = "510050";
        table.entries.add(entry);
        assertEquals(1, table.save());

        // Loads the table saved above. The asserts show that the entry's extra becomes the
        // option's underlying code and its unit becomes the contract unit.
        app.loadCodeTables();

        assertEquals(2, app.codeTableIndex);
        assertEquals(1020, app.codeTables[0].market);
        assertEquals(20260101, app.codeTables[0].version);
        AccountRecord record = new AccountRecord();
        assertTrue(app.optionStore.lookup(record, (short) 1020, "10000001"));
        assertEquals("50ETF购1月2500", record.name);
        assertEquals("510050", record.option.underlyingCode);
        assertEquals(10000, record.option.contractUnit);
    }
}
