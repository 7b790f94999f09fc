/*
 * Holds the process-wide state of a trading and quote client as an Application subclass. On start
 * it checks the package signature through a native call and asks AppManager to exit when the check
 * fails. Otherwise it reads main.cfg settings and copies default config files from assets when
 * they are absent. It then builds rotated trade and quote server lists, and loads the index list,
 * the saved watch list and the saved trade accounts from binary files. Afterwards, synchronized
 * methods change the watch list and the account list and rewrite their files at once.
 * parsePushData and parseQuoteList route incoming quotes into three RecordStores, and
 * loadCodeTables fills optionStore from the code table files.
 */
package com.galrero.mhdcx.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.data.CodeTableEntry;
import com.galrero.mhdcx.data.CodeTableFile;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.data.MarketInfoStore;
import com.galrero.mhdcx.data.PushPacket;
import com.galrero.mhdcx.data.PushPacketParser;
import com.galrero.mhdcx.data.QuoteData;
import com.galrero.mhdcx.data.RecordStore;
import com.galrero.mhdcx.data.SSLEncrypt;
import com.galrero.mhdcx.data.ValueHolder;
import com.galrero.mhdcx.prefs.AppPrefs;
import com.galrero.mhdcx.protocol.AddressBook;
import com.galrero.mhdcx.protocol.ByteUtils;
import com.galrero.mhdcx.quote.model.AccountEntry;
import com.galrero.mhdcx.quote.model.QuoteBook;
import com.galrero.mhdcx.quote.model.ResponseData;
import com.galrero.mhdcx.quote.model.TradeClient;
import com.galrero.mhdcx.tools.ConfigFile;
import com.galrero.mhdcx.tools.DigestUtil;
import com.galrero.mhdcx.tools.FileStorage;
import com.galrero.mhdcx.tools.NumberUtil;
import com.galrero.mhdcx.ui.main_activity.MainTabActivity;
import com.galrero.mhdcx.ui.main_activity.TradeLoginActivity;
import com.galrero.mhdcx.ui.trade_activity.TradeDetailActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Map;

import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.util.EncodingUtils;

public class MyApp extends Application {
    public final boolean devMode;

    static {
        // The native library is loaded once, when the class is first loaded, so it is in place
        // before onCreate runs.
        System.loadLibrary("SSLEncrypt");
    }

    /**
     * Set in initApp. It stays null until then, and stays null for good when the signature check
     * in onCreate fails.
     */
    public static MyApp app;
    public static Map globalMap;
    public static Context appContext;

    public TradeLoginActivity tradeLoginActivity;
    public MainTabActivity mainTabActivity;
    public TradeDetailActivity tradeDetailActivity;

    /**
     * Quote server addresses, at most 10 with no duplicates, filled by addAddress. addrCount is
     * the number of slots in use.
     */
    public String[] addrList;
    public int addrCount;

    public TradeClient quoteConnector;
    public int tradePort;

    /**
     * Trade server addresses taken from the trade section of main.cfg in rotated order, at most
     * 10, filled by addIp.
     */
    public String[] ipList;
    public int ipCount;
    /**
     * Set to true by every change to the watch list and cleared by getMyStocks, so a reader can
     * tell whether the list changed since its last fetch.
     */
    public boolean stockDirty;
    // set by the detail screen's trade button: the main screen shows the trade tab when resumed
    public boolean jumpToTrade;
    private ContractInfo lastStock;
    public int counter;
    public QuoteBook quoteBook;

    /**
     * Time stamp read from the mystock.dat header. saveMyStocksDelayed writes it back unchanged.
     */
    public long stockTime;

    public int pageIndex;
    public int selectedIndex;

    /**
     * Read by getQuote and getQuoteCount. Within this class it is only ever cleared, never filled.
     */
    private ArrayList quoteList;
    private ArrayList cachedResults;
    private ArrayList cachedRecords;
    public String searchKeyword;
    public int sortField;
    private ArrayList cachedEntries;
    private ArrayList cachedItems;
    public String filterKey;
    public int filterValue;
    private ArrayList cachedRows;

    public ArrayList indexList;

    public AddressBook tradeAddressBook;

    public AddressBook addressBook;
    public String tradeAddr;
    /**
     * Two slots filled by loadCodeTables. codeTableMarkets keeps the market id parsed from the
     * config for each slot, and codeTableIndex counts the slots filled.
     */
    public CodeTableFile[] codeTables;
    public int codeTableIndex;
    public int[] codeTableMarkets;

    private ConfigFile configFile;

    public String versionText;
    public String loginName;
    public String loginPassword;

    public boolean legacyMode;
    /**
     * Watch list of ContractInfo copies, guarded by this object's monitor. addStock and
     * addSubscription cap it at 1000 entries.
     */
    private ArrayList myStocks;
    /**
     * Set to true when loadMyStocks fails, after the header-less loader has been tried on the same
     * file.
     */
    public boolean legacyStockImported;
    /**
     * Saved AccountEntry list, at most 100 entries, with the most recently added account first.
     */
    private ArrayList myTradeAccounts;
    private int requestType = 0;

    public boolean stockAutoRefresh;
    public boolean autoSave;
    public boolean ready;
    public boolean quoteReady;
    public String sessionKey;
    public String lastMessage;
    public boolean offline;
    public boolean reconnecting;
    public boolean seniorModeEnabled;
    public String updateUrl;

    public final boolean cacheEnabled;
    /**
     * parsePushData puts a quote into indexStore when that store already knows the contract, else
     * into underlyingStore when it knows it, else into optionStore. parseQuoteList and
     * loadCodeTables fill optionStore by default.
     */
    public RecordStore optionStore;
    public RecordStore underlyingStore;
    public RecordStore indexStore;
    public ValueHolder tradeDispatcher;
    public MarketInfoStore quoteCache;
    public boolean quoteSubscribed;

    public ArrayList pendingList;

    public boolean rzklEnabled;
    public boolean yzmEnabled;
    public boolean tradeOpened;
    // Order panel state: 102 manual, 104 automatic.
    public int tradeState;
    // The saved trade account chosen on the login screen and its place in the account list.
    public String accountId = "";
    public int accountIndex;
    // Asks the trade detail screen to open on its first page after login.
    public boolean openFirstPage;
    public boolean closing;
    public String lastError;
    public String userName;

    private Handler handler;

    /**
     * Sets defaults before onCreate. initApp later replaces versionText, rzklEnabled and
     * yzmEnabled, and loadMyStocks replaces userName. yzmEnabled therefore ends up false unless
     * main.cfg sets yzm to 1.
     */
    public MyApp() {
        devMode = false;
        userName = "";
        legacyStockImported = false;
        ready = false;
        quoteReady = false;
        cacheEnabled = true;
        searchKeyword = "";
        filterKey = "";
        tradeAddr = "";
        pageIndex = 0;
        selectedIndex = 0;
        versionText = "1";
        stockAutoRefresh = true;
        sortField = 0;
        legacyMode = false;
        autoSave = true;
        tradeOpened = false;
        rzklEnabled = false;
        yzmEnabled = true;
        sessionKey = "";
        closing = false;
        tradePort = 104;
        quoteSubscribed = false;
        filterValue = -1;
        lastMessage = "";
        lastError = "";
        offline = false;
        handler = new AppMessageHandler(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // When the check fails, AppManager is asked to exit and initApp never runs. app, the
        // stores, the address books and the lists all stay null.
        if (!isOfficialBuild()) {
            AppManager.getInstance().confirmExit(false);
            return;
        }
        initApp();
    }

    // The start of the app behind the official-build check.
    protected void initApp() {
        // The crash handler is installed first so that failures later in start-up reach it.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.create());
        app = this;
        appContext = this;
        // getPackageInfo2 never returns null. On failure it returns an empty PackageInfo whose
        // versionCode is 0.
        versionText = NumberUtil.versionToString(getPackageInfo2().versionCode);
        loginName = new String();
        loginPassword = new String();
        optionStore = new RecordStore();
        underlyingStore = new RecordStore();
        indexStore = new RecordStore();
        tradeDispatcher = new ValueHolder();
        quoteCache = new MarketInfoStore();

        codeTables = new CodeTableFile[2];
        codeTableMarkets = new int[2];

        addressBook = new AddressBook(this);
        tradeAddressBook = new AddressBook(this);

        addrList = new String[10];
        addrCount = 0;

        // The preference key is the current versionName. When its stored value is not "true", the
        // two cached files are deleted. trade_server.ini is then copied again from assets further
        // down. This class only reads the flag and never writes it.
        String isFirstRunStr = AppPrefs.getPref(getPackageInfo2().versionName);
        if(!isFirstRunStr.equals("true"))
        {
            FileStorage pFileStorage = new FileStorage(getApplicationContext());
            pFileStorage.deleteFile("trade_server.ini");
            pFileStorage.deleteFile("pb_marketinfo_gpqq.cfg");
        }

        configFile = new ConfigFile(getApplicationContext(), "main.cfg");

        // Any non-zero value of pb/pb in main.cfg turns on legacyMode.
        if (configFile.getInt("pb", "pb", 0) != 0) {
            legacyMode = true;
        }

        loginName = configFile.getString("hq", "loginname", "demo-login");

        loginPassword = configFile.getString("hq", "loginpwd", "LOGIN_PASSWORD_PLACEHOLDER");

        // Both trade flags are true only when the stored value is exactly 1. Any other value,
        // including a missing key, gives false.
        rzklEnabled = configFile.getInt("trade", "rzkl", 0) == 1;

        yzmEnabled = configFile.getInt("trade", "yzm", 0) == 1;
        FileStorage pFileStorage = new FileStorage(getApplicationContext());
        // A negative size means the file is absent. It is copied from assets so that the
        // ConfigFile load of the quote addresses later finds it. An IOException is only printed,
        // and start-up goes on without the file.
        int nSize = pFileStorage.fileSize("hq_addr.ini");
        if(nSize < 0)
        {
            try
            {
                InputStream in = getApplicationContext().getAssets().open("hq_addr.ini");
                pFileStorage.copyFrom(in, "hq_addr.ini");
                in.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        quoteConnector = new TradeClient(this);
        ipList = new String[10];
        ipCount = 0;
        quoteBook = new QuoteBook();

        // Default of 200 when main.cfg has no wt_IntervalTime.
        quoteBook.queryInterval = configFile.getInt("trade", "wt_IntervalTime", 200);

        // Low 8 bits of the current time, so t starts in the range 0 to 255 and picks the first
        // server more or less at random.
        int t = (int) (System.currentTimeMillis() & 0xFF);
        final int maxIp = 10;
        String[] arrays = new String[maxIp];
        int nArrayCount = 0;
        // Reads ip1, ip2 and onward until the first empty key, up to 10 keys. A gap ends the list,
        // so ip4 is ignored when ip3 is empty.
        while (nArrayCount < maxIp) {
            String key = "ip" + (nArrayCount + 1);
            String s0 = configFile.getString("trade", key, "");
            if (s0.length() <= 0) {
                break;
            }
            arrays[nArrayCount] = s0;
            nArrayCount++;
        }
        // Start at a time-dependent index so that clients spread over the servers
        int nGetIdx = 0;
        // Walks the list once as a ring from t mod the count. With 3 addresses and t = 7, the
        // order is 7%3 = 1, then 2%3 = 2, then 3%3 = 0. With no addresses the loop never runs, so
        // no modulo by zero happens.
        while (nGetIdx < nArrayCount) {
            int addIdx = t % nArrayCount;
            String s0 = arrays[addIdx];
            this.addIp(s0);
            t = addIdx + 1;
            nGetIdx++;
        }

        FileStorage mFileStorage = new FileStorage(getApplicationContext());
        // Same copy-if-absent step as for hq_addr.ini. The next two blocks repeat it for
        // trade_server.ini and trade_addr.ini.
        int nFileSize = mFileStorage.fileSize("downloadList.ini");
        if (nFileSize < 0) {
            try {
                InputStream in = getApplicationContext().getAssets().open("downloadList.ini");
                mFileStorage.copyFrom(in, "downloadList.ini");
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileStorage serverFileStorage = new FileStorage(getApplicationContext());
        final int nServerFileSize = serverFileStorage.fileSize("trade_server.ini");
        if (nServerFileSize < 0) {
            try {
                InputStream in = getApplicationContext().getAssets().open("trade_server.ini");
                serverFileStorage.copyFrom(in, "trade_server.ini");
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileStorage tradeaddressFileStorage = new FileStorage(getApplicationContext());
        final int nTradeAddressFileSize = tradeaddressFileStorage.fileSize("trade_addr.ini");
        if (nTradeAddressFileSize < 0) {
            try {
                InputStream in = getApplicationContext().getAssets().open("trade_addr.ini");
                tradeaddressFileStorage.copyFrom(in, "trade_addr.ini");
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        quoteList = new ArrayList<>();

        pendingList = new ArrayList<>(10);

        quoteCache.load();

        indexList = new ArrayList<>();

        ConfigFile indexConfig = new ConfigFile(getApplicationContext(), "hq_zhishu.ini");
        // Reads five numbered sections of hq_zhishu.ini. A section lacking any of name, market or
        // code is skipped, so indexList holds between 0 and 5 entries.
        for (int indexLoop = 0; indexLoop < 5; indexLoop++) {
            String section = String.format("指数%d", indexLoop);
            String name = indexConfig.getString(section, "指数名称", "");
            String market = indexConfig.getString(section, "market", "");
            String code = indexConfig.getString(section, "code", "");
            if (!name.isEmpty() && !market.isEmpty() && !code.isEmpty()) {
                ContractInfo stock = new ContractInfo();
                stock.market = (short) NumberUtil.parseMarketId(market);
                stock.code = code;
                stock.name = name;
                indexList.add(stock);
            }
        }

        myStocks = new ArrayList<>();
        // loadMyStocks returns -1 only when the file cannot be read. The header-less loader is
        // then tried on the same file.
        if (loadMyStocks() < 0) {
            loadLegacyMyStocks();
            legacyStockImported = true;
        }
        // Marked dirty so the first reader of getMyStocks treats the freshly loaded list as new.
        stockDirty = true;

        myTradeAccounts = new ArrayList<>();
        loadTradeAccounts();

        cachedResults = new ArrayList<>();
        cachedRecords = new ArrayList<>();

        cachedItems = new ArrayList<>();

        cachedRows = new ArrayList<>();

        cachedEntries = new ArrayList<>();

        // The push packet layout config must be loaded before parsePushData runs.
        PushPacketParser.loadConfig(getApplicationContext(), "pbtransclnt.xml");

        SSLEncrypt.DesSetKey("DES_KEY_PLACEHOLDER", 0);

        // Quote addresses: main.cfg first, then fill the free slots from hq_addr.ini
        String[] addrArrays = new String[maxIp];
        t = (int) (System.currentTimeMillis() & 0xFF);
        // Stays 10 when all ten keys are set. nDefaultIpCount is then 0 and hq_addr.ini adds
        // nothing.
        int nAddrCount = maxIp;
        for (int i = 0; i < maxIp; i++) {
            String key = "ip" + (i + 1);
            String s0 = configFile.getString("addr", key, "");
            if (s0.length() <= 0) {
                nAddrCount = i;
                break;
            }
            addrArrays[i] = s0;
        }

        ConfigFile cfgIpFile = new ConfigFile();
        cfgIpFile.load(getApplicationContext(), "hq_addr.ini");
        int nGetTmpIdx = 0;
        final int nDefaultIpCount = maxIp - nAddrCount;
        while (nGetTmpIdx < nDefaultIpCount) {
            String key = "ip" + (nGetTmpIdx + 1);

            String s1 = cfgIpFile.getString("addr", key, "");
            if (s1.length() <= 0) {
                break;
            }
            addrArrays[nAddrCount + nGetTmpIdx] = s1;
            ++nGetTmpIdx;
        }
        nAddrCount += nGetTmpIdx;

        // Same ring walk as for the trade servers. addAddress drops duplicates, so addrCount can
        // end lower than nAddrCount.
        nGetIdx = 0;
        while (nGetIdx < nAddrCount)
        {
            int addIdx = t % nAddrCount;
            String s0 = addrArrays[addIdx];

            this.addAddress(s0);
            t = addIdx + 1;
            ++nGetIdx;
        }
        addressBook.setAddresses(addrList, addrCount);
    }

    /**
     * Hashes the first signing certificate with SHA1 and SHA-256 and hands both digests to the
     * native check. If signatures is null or empty, the exception is caught and the check gets the
     * digests still at their initial values.
     */
    private boolean isOfficialBuild() {
        Signature[] sigs = getPackageInfo2().signatures;
        new DigestUtil();
        String sha256 = "";
        String sha1 = "";
        try {
            sha1 = DigestUtil.digest("SHA1", sigs[0].toByteArray());
            sha256 = DigestUtil.digest("SHA-256", sigs[0].toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return SSLEncrypt.IsOffical("", sha1, sha256);
    }

    /**
     * Both setters use address books created in initApp. Calling them earlier throws a
     * NullPointerException.
     */
    public final void setTradeHandler(Handler handler) {
        tradeAddressBook.setHandler(handler);
    }

    public final void setHandler(Handler handler) {
        addressBook.setHandler(handler);
    }

    /**
     * Duplicates are found with equals. Once the 10 slots are full, new addresses are dropped
     * without notice.
     */
    private void addAddress(String str) {
        for (int i = 0; i < addrCount; i++) {
            if (addrList[i].equals(str)) {
                return;
            }
        }

        if (addrCount < addrList.length) {
            addrList[addrCount] = str;
            addrCount++;
        }
    }

    public static MyApp getInstance() {
        return app;
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order. Returns null
     * when none exists or the enumeration throws.
     */
    public static String getLocalIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() ) {
                        String ip = inetAddress.getHostAddress().toUpperCase();
                        if (InetAddressUtils.isIPv4Address(ip)) {
                            return ip;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    // Layout: user name (30 bytes), time stamp (8), count (2), then per stock:
    // market (2), code (9), name length (2), UTF-8 name
    private synchronized int loadMyStocks() {
        FileStorage storage = new FileStorage(getApplicationContext());
        int size = storage.fileSize("mystock.dat");
        // One spare byte beyond the file size. A missing file makes readFile return -1, and the
        // method stops there.
        byte[] bytes = new byte[size + 1];
        String s = String.format("ReadMyStockData_Ex -- size: %d", size);
        if (storage.readFile("mystock.dat", bytes) == -1) {
            return -1;
        }

        // fieldLength bounds the user name inside its fixed 30-byte field. The code decodes with
        // the platform charset, the name with UTF-8.
        int length = NumberUtil.fieldLength(bytes, 0, 30);
        userName = new String(bytes, 0, length);
        stockTime = ByteUtils.readLong(bytes, 30);
        s = String.format("ReadMyStockData_Ex -- user: %s time: %d", userName, stockTime);

        int num = ByteUtils.readShort(bytes, 38);
        int ptr = 40;
        // Each entry takes 13 fixed bytes plus its name. A 6-byte name makes the entry 2+9+2+6 =
        // 19 bytes, so the next entry starts 19 bytes later.
        for (int i = 0; i < num; i++) {
            short market = ByteUtils.readShort(bytes, ptr);
            ptr += 2;
            length = NumberUtil.fieldLength(bytes, ptr, 9);
            String code = new String(bytes, ptr, length);
            ptr += 9;
            int strLen = ByteUtils.readShort(bytes, ptr);
            ptr += 2;
            byte[] strBuf = new byte[strLen];
            ByteUtils.readBytes(bytes, ptr, strBuf, strLen);
            String name = EncodingUtils.getString(strBuf, "UTF-8");
            ptr += strLen;

            ContractInfo info = new ContractInfo();
            info.market = market;
            info.code = code;
            info.name = name;
            myStocks.add(info);
        }

        return 0;
    }

    /**
     * Returns -2 when 1000 stocks are listed and -1 when the same code and market are already
     * present. Otherwise it returns 0 after adding a copy and rewriting mystock.dat. groupId is
     * kept only in memory, because the file layout has no field for it.
     */
    public final synchronized int addStock(ContractInfo stock) {
        if (myStocks.size() >= 1000) {
            return -2;
        }
        if (containsStock(stock.code, stock.market)) {
            return -1;
        }
        ContractInfo s = new ContractInfo();
        s.market = stock.market;
        s.groupId = stock.groupId;
        s.code = stock.code;
        s.name = stock.name;
        myStocks.add(s);
        stockDirty = true;
        saveMyStocksDelayed();
        return 0;
    }

    /**
     * Makes the trade address book hold exactly one address, the one the quote address book
     * currently points at.
     */
    public final void sendAddressRequest() {
        String addr = addressBook.currentAddress();

        String[] list = {addr};
        tradeAddressBook.setAddresses(list, 1);
    }

    public final int getRequestType() {
        return requestType;
    }

    public final void setRequestType(int type) {
        requestType = type;
    }

    /**
     * A linear scan. A match needs the code to be equal by compareTo and the market to be
     * numerically equal.
     */
    public final synchronized boolean containsStock(String code, int market) {
        for (int i = 0; i < myStocks.size(); i++) {
            if (((ContractInfo) myStocks.get(i)).code.compareTo(code) == 0
                    && ((ContractInfo) myStocks.get(i)).market == market) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rules and return codes as addStock, with the copy built from an AccountRecord.
     */
    public final synchronized int addSubscription(AccountRecord record) {
        if (myStocks.size() >= 1000) {
            return -2;
        }
        if (containsStock(record.code, record.market)) {
            return -1;
        }
        ContractInfo info = new ContractInfo();
        info.market = record.market;
        info.groupId = record.groupId;
        info.code = record.code;
        info.name = record.name;
        myStocks.add(info);
        stockDirty = true;
        saveMyStocksDelayed();
        return 0;
    }

    /**
     * The size cap is checked before the duplicate check, so a full list returns -2 even for a
     * known account. An account already at index 0 returns -1 and is left as it is, so its stored
     * password is not replaced.
     */
    public final synchronized int addTradeAccount(AccountEntry account) {
        if (myTradeAccounts.size() >= 100) {
            return -2;
        }

        int findIndex = findTradeAccount(account.accountNumber, account.serviceName);
        if (findIndex == 0) {
            return -1;
        }

        AccountEntry entry = new AccountEntry();
        entry.accountName = account.accountName;
        entry.serviceName = account.serviceName;
        entry.accountNumber = account.accountNumber;
        entry.password = account.password;

        // Move an already known account to the front of the list
        if (findIndex > 0 && findIndex < myTradeAccounts.size()) {
            myTradeAccounts.remove(findIndex);
        }

        if (myTradeAccounts.size() > 0) {
            myTradeAccounts.add(0, entry);
        } else {
            myTradeAccounts.add(entry);
        }
        saveTradeAccountsDelayed();
        return 0;
    }

    /**
     * Returns the live list, not a copy, so later adds and removes show up in it. Clearing
     * stockDirty marks the caller as up to date.
     */
    public final synchronized ArrayList getMyStocks() {
        stockDirty = false;
        return myStocks;
    }

    public final synchronized int getMyStockCount() {
        return myStocks.size();
    }

    /**
     * Each packet is a 4-byte size followed by the packet body. Only packets of type 0x0A become
     * quotes, and the return value counts those.
     */
    public final int parsePushData(byte[] buffer, int length) {
        int ptr = 0;
        int nCount = 0;
        while (length - ptr >= 4)
        {
            int wPackSize = ByteUtils.readInt(buffer, ptr);
            // A negative size ends parsing of the whole buffer.
            if (wPackSize < 0) {
                String s1 = String.format("ERROR: parseAllOptionHQInfoData wPackSize = %d", wPackSize);
                break;
            }
            ptr += 4;
            // A packet longer than the bytes left is treated as incomplete. Parsing stops, and
            // nothing after it is read.
            if (wPackSize > (length - ptr)) {
                break;
            }

            PushPacket pktPush = new PushPacket();
            int nParseLen = PushPacketParser.parse(buffer, ptr, wPackSize, pktPush);
            // Advances by the length the parser reports, not by wPackSize.
            ptr += nParseLen;
            if (pktPush.type == 0x0A) {
                QuoteData serverData = new QuoteData();

                serverData.code = pktPush.field(10).asString();
                serverData.market = (short) pktPush.field(11).asLong();

                serverData.openPrice = pktPush.field(20).asInt();
                serverData.highPrice = pktPush.field(21).asInt();
                serverData.lowPrice = pktPush.field(22).asInt();
                serverData.lastPrice = pktPush.field(23).asInt();
                serverData.closePrice = pktPush.field(24).asInt();
                // A zero close falls back to the last price.
                if (serverData.closePrice == 0) {
                    serverData.closePrice = serverData.lastPrice;
                }

                serverData.volume = pktPush.field(25).asDouble();
                serverData.preClosePrice = pktPush.field(26).asInt();
                serverData.preSettlePrice = pktPush.field(27).asInt();
                serverData.openInterest = pktPush.field(28).asInt();
                serverData.settlePrice = pktPush.field(29).asInt();
                // currentPrice takes the settle price when it is positive, else the last price
                // when it is non-zero, else the close. With settle 0, last 0 and close 1234,
                // currentPrice is 1234.
                if (serverData.settlePrice > 0) {
                    serverData.currentPrice = serverData.settlePrice;
                } else {
                    if (serverData.lastPrice != 0) {
                        serverData.currentPrice = serverData.lastPrice;
                    } else {
                        serverData.currentPrice = serverData.closePrice;
                    }
                }

                serverData.upperLimitPrice = pktPush.field(30).asInt();
                serverData.lowerLimitPrice = pktPush.field(31).asInt();
                serverData.averagePrice = pktPush.field(32).asInt();
                serverData.tradeDate = pktPush.field(33).asInt();
                serverData.tradeTime = pktPush.field(34).asInt();

                serverData.amount = pktPush.field(35).asDouble();
                serverData.preOpenInterest = pktPush.field(36).asDouble();
                serverData.currentVolume = pktPush.field(39).asDouble();

                serverData.tickCount = pktPush.field(44).asInt();

                serverData.tradingStatus = pktPush.field(45).asByte();

                // Both values start at zero. Implied volatility is taken from field 47 only when
                // the packet marks that field present.
                serverData.impliedVolatility = 0.0;
                serverData.theoreticalPrice = 0.0;

                serverData.quoteFlags = pktPush.field(48).asFloat();
                if (pktPush.field(47) != null && pktPush.field(47).present == true) {
                    serverData.impliedVolatility = pktPush.field(47).asDouble();
                }

                // Up to five bid levels are read, however many the packet reports. The ask side
                // below does the same.
                int c = pktPush.count(0);
                for (int i = 0; i < c && i < 5; ++i) {
                    serverData.bidPrices[i] = pktPush.field(40, i).asInt();
                    serverData.bidVolumes[i] = pktPush.field(41, i).asInt();
                }

                c = pktPush.count(1);
                for (int i = 0; i < c && i < 5; ++i) {
                    serverData.askPrices[i] = pktPush.field(42, i).asInt();
                    serverData.askVolumes[i] = pktPush.field(43, i).asInt();
                }

                ++nCount;
                if (true == indexStore.lookup(null, serverData.market, serverData.code)) {
                    indexStore.update(serverData);
                } else if (true == underlyingStore.lookup(null, serverData.market, serverData.code)) {
                    underlyingStore.update(serverData);
                } else {
                    optionStore.update(serverData);
                }
            }
        }
        String s1 = String.format("End parsePushData,nCount=%d", nCount);

        return nCount;
    }

    /**
     * Parses into optionStore.
     */
    public final int parseQuoteList(byte[] buffer, int length) {
        return parseQuoteList(optionStore, buffer, length);
    }

    // Quote server snapshots, one a line: market|code|name|preClose|open|high|low|last|volume|amount|
    // openInterest|preSettle|upperLimit|lowerLimit|bid1|bidVolume1|ask1|askVolume1|date|time|decimals
    public final int parseQuoteList(RecordStore store, byte[] buffer, int length) {
        // split drops trailing empty strings, so a final newline adds no extra line. getField
        // counts fields from 1.
        String[] lines = EncodingUtils.getString(buffer, 0, length, "UTF-8").split("\n");
        int nCount = 0;
        for (int i = 0; i < lines.length; i++) {
            String s = lines[i];
            QuoteData data = new QuoteData();
            data.market = (short) NumberUtil.toInt(NumberUtil.getField(s, 1, '|'));
            data.code = NumberUtil.getField(s, 2, '|');
            // A line whose contract is neither known to the store nor accepted by store.add is
            // skipped and not counted.
            if (!store.lookup(null, data.market, data.code) && !store.add(data.market, data.code)) {
                continue;
            }
            data.preClosePrice = NumberUtil.toInt(NumberUtil.getField(s, 4, '|'));
            data.openPrice = NumberUtil.toInt(NumberUtil.getField(s, 5, '|'));
            data.highPrice = NumberUtil.toInt(NumberUtil.getField(s, 6, '|'));
            data.lowPrice = NumberUtil.toInt(NumberUtil.getField(s, 7, '|'));
            data.lastPrice = NumberUtil.toInt(NumberUtil.getField(s, 8, '|'));
            data.volume = NumberUtil.parseNumber(NumberUtil.getField(s, 9, '|'));
            data.amount = NumberUtil.parseNumber(NumberUtil.getField(s, 10, '|'));
            data.openInterest = NumberUtil.parseNumber(NumberUtil.getField(s, 11, '|'));
            data.preSettlePrice = NumberUtil.toInt(NumberUtil.getField(s, 12, '|'));
            data.upperLimitPrice = NumberUtil.toInt(NumberUtil.getField(s, 13, '|'));
            data.lowerLimitPrice = NumberUtil.toInt(NumberUtil.getField(s, 14, '|'));
            data.bidPrices[0] = NumberUtil.toInt(NumberUtil.getField(s, 15, '|'));
            data.bidVolumes[0] = NumberUtil.toInt(NumberUtil.getField(s, 16, '|'));
            data.askPrices[0] = NumberUtil.toInt(NumberUtil.getField(s, 17, '|'));
            data.askVolumes[0] = NumberUtil.toInt(NumberUtil.getField(s, 18, '|'));
            data.tradeDate = NumberUtil.toInt(NumberUtil.getField(s, 19, '|'));
            data.tradeTime = NumberUtil.toInt(NumberUtil.getField(s, 20, '|'));
            store.update(data);
            // Every record of the store that matches market and code gets its decimals from field
            // 21. Its name is taken from field 3 only while the record's name is still empty.
            for (int j = 0; j < store.records.size(); j++) {
                AccountRecord record = (AccountRecord) store.records.get(j);
                if (record.quote.market == data.market && data.code.equals(record.quote.code)) {
                    record.decimals = NumberUtil.toInt(NumberUtil.getField(s, 21, '|'));
                }
                if (record.quote.market == data.market && data.code.equals(record.quote.code) && record.name.length() == 0) {
                    record.name = NumberUtil.getField(s, 3, '|');
                    record.quote.name = record.name;
                }
            }
            ++nCount;
        }
        return nCount;
    }

    // Old layout without header: count (2), then per stock:
    // market (1), code (9), name length (2), UTF-8 name
    private void loadLegacyMyStocks() {
        FileStorage storage = new FileStorage(getApplicationContext());
        int size = storage.fileSize("mystock.dat");
        byte[] bytes = new byte[size + 1];
        String s = String.format("ReadMyStockData -- size: %d", size);
        if (storage.readFile("mystock.dat", bytes) == -1) {
            return;
        }
        int num = ByteUtils.readShort(bytes, 0);
        int ptr = 2;
        for (int i = 0; i < num; i++) {
            byte market = ByteUtils.readByte(bytes, ptr);
            ptr++;
            int length = NumberUtil.fieldLength(bytes, ptr, 9);
            String code = new String(bytes, ptr, length);
            ptr += 9;
            int strLen = ByteUtils.readShort(bytes, ptr);
            ptr += 2;
            byte[] strBuf = new byte[strLen];
            ByteUtils.readBytes(bytes, ptr, strBuf, strLen);
            String name = EncodingUtils.getString(strBuf, "UTF-8");
            ptr += strLen;
            ContractInfo info = new ContractInfo();
            info.market = market;
            info.code = code;
            info.name = name;
            myStocks.add(info);
        }
    }

    /**
     * Returns the index of the first entry whose account number and service name both match, or -1
     * when none does.
     */
    private synchronized int findTradeAccount(String acc, String broker) {
        for (int i = 0; i < myTradeAccounts.size(); i++) {
            if (((AccountEntry) myTradeAccounts.get(i)).accountNumber.equals(acc)
                    && ((AccountEntry) myTradeAccounts.get(i)).serviceName.equals(broker)) {
                return i;
            }
        }
        return -1;
    }

    // Per account: account name, account number, service name and password,
    // each as length (2) followed by UTF-8 bytes
    private synchronized int loadTradeAccounts() {
        FileStorage storage = new FileStorage(getApplicationContext());
        int size = storage.fileSize("tradeaccount.dat");
        byte[] bytes = new byte[size + 1];

        String s = String.format("ReadMyTradeAccountData_Ex -- size: %d", size);

        if (storage.readFile("tradeaccount.dat", bytes) == -1) {
            return -1;
        }

        short num = ByteUtils.readShort(bytes, 0);
        s = String.format("ReadMyTradeAccountData_Ex -- Num: %d", num);

        int ptr = 2;
        for (int i = 0; i < num; i++) {
            int nSegmentLen = ByteUtils.readShort(bytes, ptr);
            ptr += 2;
            byte[] strBuf = new byte[nSegmentLen];
            ByteUtils.readBytes(bytes, ptr, strBuf, nSegmentLen);
            String strAcountName = EncodingUtils.getString(strBuf, "UTF-8");
            ptr += nSegmentLen;

            nSegmentLen = ByteUtils.readShort(bytes, ptr);
            ptr += 2;
            strBuf = new byte[nSegmentLen];
            ByteUtils.readBytes(bytes, ptr, strBuf, nSegmentLen);
            String strAccountNum = EncodingUtils.getString(strBuf, "UTF-8");
            ptr += nSegmentLen;

            nSegmentLen = ByteUtils.readShort(bytes, ptr);
            ptr += 2;
            strBuf = new byte[nSegmentLen];
            ByteUtils.readBytes(bytes, ptr, strBuf, nSegmentLen);
            String strServiceName = EncodingUtils.getString(strBuf, "UTF-8");
            ptr += nSegmentLen;

            nSegmentLen = ByteUtils.readShort(bytes, ptr);
            ptr += 2;
            strBuf = new byte[nSegmentLen];
            ByteUtils.readBytes(bytes, ptr, strBuf, nSegmentLen);
            String strAcountPwd = EncodingUtils.getString(strBuf, "UTF-8");
            ptr += nSegmentLen;

            AccountEntry account = new AccountEntry();
            account.accountName = strAcountName;
            account.accountNumber = strAccountNum;
            account.serviceName = strServiceName;
            account.password = strAcountPwd;
            myTradeAccounts.add(account);
        }

        return 0;
    }

    private synchronized void clearMyStocks() {
        myStocks.clear();
    }

    /**
     * Writes the 40-byte header and then the entries. The header stores loginName, which
     * loadMyStocks later reads back into userName. The buffer budgets 40 bytes per stock: 13 fixed
     * bytes plus the name's bytes. For 2 stocks the buffer is 2*40+40 = 120 bytes.
     */
    private synchronized void saveMyStocks(long timeStamp) {
        int nStockCount = myStocks.size();
        String s1 = String.format("SaveMyStockData_Ex--->num = %d", nStockCount);

        int buffLen = nStockCount*40+40;

        byte[] bytes = new byte[buffLen];
        int ptr = 0;

        ByteUtils.writeBytes(bytes, ptr, loginName.getBytes(), loginName.length());
        ptr += 30;
        ByteUtils.writeLong(bytes, ptr, timeStamp);
        ptr += 8;
        ByteUtils.writeShort(bytes, ptr, (short) nStockCount);
        ptr += 2;

        for (int i = 0; i < nStockCount; i++) {
            ByteUtils.writeShort(bytes, ptr, ((ContractInfo) myStocks.get(i)).market);
            ptr += 2;
            byte[] bCode = ((ContractInfo) myStocks.get(i)).code.getBytes();
            int nBcodeLen = bCode.length;
            int nMaxSize = 9;
            // Codes longer than 9 bytes are cut to 9. Shorter codes leave the zero bytes of the
            // new array as padding.
            int nFieldLen = Math.min(nBcodeLen, nMaxSize);
            ByteUtils.writeBytes(bytes, ptr, bCode, nFieldLen);
            ptr += nMaxSize;
            byte[] strName = ((ContractInfo) myStocks.get(i)).name.getBytes();
            int nLen = strName.length;
            ByteUtils.writeShort(bytes, ptr, (short) nLen);
            ptr += 2;
            ByteUtils.writeBytes(bytes, ptr, strName, nLen);
            ptr += nLen;
        }

        FileStorage storage = new FileStorage(getApplicationContext());
        try {
            // Only the ptr bytes actually used are written. A write error is dropped, and the
            // in-memory list stays changed.
            storage.writeFile("mystock.dat", bytes, ptr);
        } catch (Exception ignored) {
        }
    }

    /**
     * Saves at once on the calling thread with the current stockTime, so the stored time stamp
     * stays as it was. It then sleeps 10 ms. Callers are synchronized, so the monitor stays held
     * during the sleep. It always returns 0.
     */
    private int saveMyStocksDelayed() {
        long timeStamp = stockTime;
        saveMyStocks(timeStamp);
        stockTime = timeStamp;
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Same pattern for the account file: a direct save, a 10 ms sleep, and 0.
     */
    private int saveTradeAccountsDelayed() {
        saveTradeAccounts();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Budgets 128 bytes per account, including its four 2-byte length prefixes, plus the 2-byte
     * count. One account gets a 130-byte buffer.
     */
    private synchronized void saveTradeAccounts() {
        int i, ptr = 0;
        int nStockCount = myTradeAccounts.size();
        String s1 = String.format("SaveMyTradeAccountData_Ex--->num = %d", nStockCount);

        int buffLen = nStockCount*128+2;
        byte[] bytes = new byte[buffLen];
        ByteUtils.writeShort(bytes, ptr, (short) nStockCount);
        ptr += 2;

        for (i = 0; i < nStockCount; i++) {
            byte[] strAcountName = ((AccountEntry) myTradeAccounts.get(i)).accountName.getBytes();
            int nAcountNameLen = strAcountName.length;
            ByteUtils.writeShort(bytes, ptr, (short) nAcountNameLen);
            ptr += 2;
            ByteUtils.writeBytes(bytes, ptr, strAcountName, nAcountNameLen);
            ptr += nAcountNameLen;

            byte[] strAccountNum = ((AccountEntry) myTradeAccounts.get(i)).accountNumber.getBytes();
            int nAccountNumLen = strAccountNum.length;
            ByteUtils.writeShort(bytes, ptr, (short) nAccountNumLen);
            ptr += 2;
            ByteUtils.writeBytes(bytes, ptr, strAccountNum, nAccountNumLen);
            ptr += nAccountNumLen;

            byte[] strServiceName = ((AccountEntry) myTradeAccounts.get(i)).serviceName.getBytes();
            int nServiceNameLen = strServiceName.length;
            ByteUtils.writeShort(bytes, ptr, (short) nServiceNameLen);
            ptr += 2;
            ByteUtils.writeBytes(bytes, ptr, strServiceName, nServiceNameLen);
            ptr += nServiceNameLen;

            byte[] strAcountPwd = ((AccountEntry) myTradeAccounts.get(i)).password.getBytes();
            int nAccountPwdLen = strAcountPwd.length;
            ByteUtils.writeShort(bytes, ptr, (short) nAccountPwdLen);
            ptr += 2;
            ByteUtils.writeBytes(bytes, ptr, strAcountPwd, nAccountPwdLen);
            ptr += nAccountPwdLen;
        }

        FileStorage storage = new FileStorage(getApplicationContext());
        try {
            storage.writeFile("tradeaccount.dat", bytes, ptr);
        } catch (Exception ignored) {
        }
    }

    /**
     * Copies every element without the 1000 cap or the duplicate check used by addStock.
     */
    public final synchronized int replaceMyStocks(ArrayList stocks) {
        clearMyStocks();

        for (int i = 0; i < stocks.size(); i++) {
            ContractInfo info = new ContractInfo();
            info.market = ((ContractInfo) stocks.get(i)).market;
            info.groupId = ((ContractInfo) stocks.get(i)).groupId;
            info.code = ((ContractInfo) stocks.get(i)).code;
            info.name = ((ContractInfo) stocks.get(i)).name;
            myStocks.add(info);
        }

        stockDirty = true;

        saveMyStocksDelayed();

        return 0;
    }

    /**
     * No bounds check. An out-of-range index throws IndexOutOfBoundsException before anything is
     * saved.
     */
    public final synchronized int removeStock(int index) {
        myStocks.remove(index);

        stockDirty = true;

        saveMyStocksDelayed();

        return 0;
    }

    /**
     * Out-of-range indexes are ignored. The return value is 0 either way.
     */
    public final synchronized int removeTradeAccount(int index) {
        if (index >= 0 && index < myTradeAccounts.size()) {
            myTradeAccounts.remove(index);
            saveTradeAccountsDelayed();
        }

        return 0;
    }

    /**
     * Not synchronized. An out-of-range index throws from ArrayList.
     */
    public final ContractInfo getStock(int index) {
        return (ContractInfo) myStocks.get(index);
    }

    /**
     * Returns null for an index outside the list instead of throwing.
     */
    public final ResponseData getQuote(int index) {
        if (index < 0 || index >= quoteList.size()) {
            return null;
        }

        return (ResponseData) quoteList.get(index);
    }

    /**
     * Blanks every slot, not just the used ones, so stale entries cannot reappear when the count
     * grows again.
     */
    public final void clearIps() {
        ipCount = 0;
        for (int i = 0; i < ipList.length; i++) {
            ipList[i] = "";
        }
    }

    /**
     * Compares by reference as well as equals, so a second null is also treated as a duplicate.
     * Once the 10 slots are full, new addresses are dropped.
     */
    public final void addIp(String ipStr) {
        for (int i = 0; i < ipCount; i++) {
            if (ipList[i] == ipStr || (ipStr != null && ipStr.equals(ipList[i]))) {
                return;
            }
        }

        if (ipCount < ipList.length) {
            ipList[ipCount] = ipStr;
            ipCount++;
        }
    }

    public final ArrayList getMyTradeAccounts() {
        return myTradeAccounts;
    }

    public final void setLastStock(ContractInfo stock) {
        lastStock = stock;
    }

    public final ContractInfo getLastStock() {
        return lastStock;
    }

    public final ArrayList getQuoteList() {
        return quoteList;
    }

    public final int getQuoteCount() {
        return quoteList.size();
    }

    public final void clearQuoteList() {
        quoteList.clear();
    }

    public final ArrayList getCachedResults() {
        return cachedResults;
    }

    public final ArrayList getCachedRecords() {
        return cachedRecords;
    }

    public final void clearCachedResults() {
        cachedResults.clear();
    }

    public final void clearCachedRecords() {
        cachedRecords.clear();
    }

    public final ArrayList getCachedItems() {
        return cachedItems;
    }

    public final void clearCachedItems() {
        cachedItems.clear();
    }

    public final ArrayList getCachedRows() {
        return cachedRows;
    }

    public final void clearCachedRows() {
        cachedRows.clear();
    }

    public final ArrayList getCachedEntries() {
        return cachedEntries;
    }

    public final void clearCachedEntries() {
        cachedEntries.clear();
    }

    /**
     * Requests GET_SIGNATURES so isOfficialBuild can read the certificates. Never returns null: a
     * missing package yields an empty PackageInfo.
     */
    public final PackageInfo getPackageInfo2() {
        PackageInfo pi = null;
        try {
            PackageManager pm = getPackageManager();
            pi = pm.getPackageInfo(this.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        return pi != null ? pi : new PackageInfo();
    }

    /**
     * Reads up to two market names, separated by '|', from hq/codeTableMarket in main.cfg and
     * stops at the first empty one. For each slot it reloads one code table file and adds its
     * entries to optionStore.
     */
    public final void loadCodeTables() {
        codeTableIndex = 0;

        String topInsts = configFile.getString("hq", "codeTableMarket", "");

        for (int i = 0; i < 2; i++) {
            String inst = NumberUtil.getField(topInsts, i + 1, '|');
            if (inst.isEmpty()) {
                break;
            }

            int marketId = NumberUtil.parseMarketId(inst);
            codeTableMarkets[codeTableIndex] = marketId;

            if (codeTables[codeTableIndex] == null) {
                codeTables[codeTableIndex] = new CodeTableFile();
            }

            if (codeTableIndex < 2) {
                codeTables[codeTableIndex].clear();
                codeTables[codeTableIndex].market = marketId;
            }

            CodeTableFile table = codeTables[codeTableIndex];
            table.entries.clear();
            // The file name joins the prefix and the market number. Market id 5 reads
            // pb_codetable_gpqq5.cfg.
            String fileName = String.format("%s%d.cfg", "pb_codetable_gpqq", Integer.valueOf(table.market));
            FileStorage storage = new FileStorage(table.app.getApplicationContext());
            byte[] bytes = new byte[storage.fileSize(fileName) + 1];
            // Header: format value at 3 (at least 2), market at 7, two ints at 11 and 15,
            // entry count at 19; the entries start at 27
            if (storage.readFile(fileName, bytes) != -1 && ByteUtils.readInt(bytes, 3) >= 2) {
                // The market stored in the file replaces the table's market. codeTableMarkets
                // still holds the id parsed from the config.
                table.market = ByteUtils.readInt(bytes, 7);
                table.version = ByteUtils.readInt(bytes, 11);
                table.revision = ByteUtils.readInt(bytes, 15);
                long count = ByteUtils.readLong(bytes, 19);
                int ptr = 27;
                // The count is stored as 8 bytes. The loop also stops after 10000 entries whatever
                // the header says.
                for (int j = 0; j < count && j < 10000; j++) {
                    CodeTableEntry entry = new CodeTableEntry();
                    entry.market = ByteUtils.readShort(bytes, ptr);
                    ptr += 2;
                    // String lengths in this file are 4-byte ints, unlike the 2-byte lengths in
                    // mystock.dat. Code and name are decoded with the platform charset.
                    int codeLen = ByteUtils.readInt(bytes, ptr);
                    ptr += 4;
                    byte[] codeBuf = new byte[codeLen];
                    ByteUtils.readBytes(bytes, ptr, codeBuf, codeLen);
                    entry.code = new String(codeBuf);
                    ptr += codeLen;
                    entry.codeType = ByteUtils.readShort(bytes, ptr);
                    ptr += 2;
                    int nameLen = ByteUtils.readInt(bytes, ptr);
                    ptr += 4;
                    byte[] nameBuf = new byte[nameLen];
                    ByteUtils.readBytes(bytes, ptr, nameBuf, nameLen);
                    entry.name = new String(nameBuf);
                    ptr += nameLen;
                    entry.decimals = ByteUtils.readShort(bytes, ptr);
                    ptr += 2;
                    entry.unit = ByteUtils.readShort(bytes, ptr);
                    ptr += 2;
                    entry.flags = ByteUtils.readInt(bytes, ptr);
                    ptr += 4;
                    entry.sortOrder = ByteUtils.readShort(bytes, ptr);
                    ptr += 2;
                    int underlyingLen = ByteUtils.readInt(bytes, ptr);
                    ptr += 4;
                    byte[] underlyingBuf = new byte[underlyingLen];
                    ByteUtils.readBytes(bytes, ptr, underlyingBuf, underlyingLen);
                    entry.extra = new String(underlyingBuf);
                    ptr += underlyingLen;
                    table.entries.add(entry);

                    // Each entry is mirrored into an AccountRecord. The record and its quote both
                    // get the code and market, and the fourth string becomes the option's
                    // underlying code.
                    AccountRecord record = new AccountRecord();
                    record.code = entry.code;
                    record.quote.code = entry.code;
                    record.groupId = entry.codeType;
                    record.decimals = entry.decimals;
                    record.market = entry.market;
                    record.quote.market = entry.market;
                    record.option.underlyingCode = entry.extra;
                    record.name = entry.name;
                    record.priceUnit = entry.unit;
                    record.option.contractUnit = entry.flags;
                    // the unit the positions' floating gain multiplies by
                    record.detail.volume = entry.flags;
                    record.option.optionType = (byte) entry.sortOrder;
                    table.app.optionStore.addOrUpdate(record);
                }
            }

            codeTableIndex++;
        }
    }

    /**
     * Returns an empty string instead of null when the telephony service reports no device id.
     */
    public final String getDeviceId2() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String id = tm.getDeviceId();
        if (id == null) {
            id = "";
        }
        return id;
    }

    /**
     * Strips the colons, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff". A null address gives an
     * empty string.
     */
    public final String getMacAddress() {
        WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String mac = info.getMacAddress();
        String str = mac == null ? "" : mac;
        String result;
        try {
            result = str.replaceAll(":", "");
        } catch (Exception e) {
            result = info.getMacAddress();
        }
        return result;
    }
}
