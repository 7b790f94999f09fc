/*
 * Runs the startup sequence before the main screen. onCreate registers a SplashHandler with the
 * app and loads the saved code tables, and retry shows progress and sends the login. The static
 * helper methods each take the activity and then send the next request, parse a reply into the
 * app's stores, or leave for the next screen. Each request id goes into requestIds at the slot for
 * its step. Errors end in showError's dialog, and an update offer pauses reception until
 * continueStartup resumes it.
 */
package com.galrero.mhdcx.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.data.CodeTableEntry;
import com.galrero.mhdcx.data.CodeTableFile;
import com.galrero.mhdcx.data.MarketCategory;
import com.galrero.mhdcx.data.MarketSubItem;
import com.galrero.mhdcx.data.RecordPatch;
import com.galrero.mhdcx.prefs.AppPrefs;
import com.galrero.mhdcx.protocol.PacketBuilder;
import com.galrero.mhdcx.tools.ConfigFile;
import com.galrero.mhdcx.tools.NumberUtil;
import com.galrero.mhdcx.ui.main_activity.MainTabActivity;

import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

/**
 * Logs in to the quote server and downloads what the screens need, one request after the other
 * (SplashHandler): market info, the option code tables, the option terms, the underlyings, the
 * indices and the option quotes. Reply formats: stubs/java/com/galrero/mhdcx/stub/QuoteServer.java.
 */
public class SplashActivity extends ProgressDialogActivity
{
    // 0 login, 1 market info, 2 and 7 code tables, 3 option terms, 4 underlyings, 5 indices, 6 option quotes
    public int[] requestIds = new int[8];
    public int requestType;
    /**
     * Kept so access$1100 can queue message 10 on it; onCreate registers the same handler with the
     * app.
     */
    private SplashHandler handler;

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        handler = new SplashHandler(this);
        // The handler is registered before retry sends the login.
        app.setHandler(handler);
        // Sets codeTableMarkets from main.cfg and loads the tables saved by an earlier start.
        app.loadCodeTables();
        retry();
    }

    public final void retry()
    {
        showProgress();
        // The returned id goes into slot 0, the login step.
        requestIds[0] = PacketBuilder.sendLogin(app.addressBook, "", app.loginName, app.loginPassword, 0, false);
    }

    public final void cancelUpdate()
    {
        // Drops the download address that access$800 stored when it offered an update.
        app.updateUrl = null;
    }

    public final void continueStartup()
    {
        // Undoes the pauseReceive calls made in access$800 and access$1100.
        PacketBuilder.resumeReceive(app.addressBook);
    }

    private void showError(String message)
    {
        // Progress is closed before the alert opens; setCancelable(false) leaves the user only the
        // retry and exit buttons.
        closeProgress();
        new AlertDialog.Builder(this).setTitle(R.string.splash_title).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.splash_retry, new SplashRetryListener(this))
                .setNegativeButton(R.string.splash_exit, new SplashDialogListener(this)).show();
    }

    private static String[] lines(byte[] data, int length)
    {
        // Only the first length bytes are decoded. String.split drops trailing empty strings, so a
        // final newline adds no element, but blank lines in the middle stay as empty strings.
        return EncodingUtils.getString(data, 0, length, "UTF-8").split("\n");
    }

    private static String field(String line, int index)
    {
        // Fields are counted from 1 and split on '|', so index 1 is the market in every reply
        // format here.
        return NumberUtil.getField(line, index, '|');
    }

    static void access$000(SplashActivity activity)
    {
        activity.showError(activity.getString(R.string.splash_link_lost));
    }

    static void access$100(SplashActivity activity, String message)
    {
        activity.showError(message);
    }

    // Option terms: market|code|underlyingMarket|underlyingCode|optionType|expiryMonth|expiryDate|strike|contractUnit|volatility|delta|gamma|vega|theta|rho
    static void access$200(SplashActivity activity, byte[] data, int length)
    {
        String[] lines = lines(data, length);
        for (int i = 0; i < lines.length; i++)
        {
            // Every line becomes a new RecordPatch passed to optionStore.applyPatch; unlike the
            // code table parser, this loop does not skip lines without a code.
            RecordPatch patch = new RecordPatch();
            // The (short) cast keeps only the low 16 bits, so a market of 40000 would become
            // -25536.
            patch.market = (short)NumberUtil.toInt(field(lines[i], 1));
            patch.code = field(lines[i], 2);
            patch.option.underlyingMarket = (short)NumberUtil.toInt(field(lines[i], 3));
            patch.option.underlyingCode = field(lines[i], 4);
            patch.option.optionType = (byte)NumberUtil.toInt(field(lines[i], 5));
            patch.option.expiryMonth = NumberUtil.toInt(field(lines[i], 6));
            patch.option.expiryDate = NumberUtil.toInt(field(lines[i], 7));
            patch.option.strikePrice = NumberUtil.parseFloat(field(lines[i], 8));
            patch.option.contractUnit = NumberUtil.toInt(field(lines[i], 9));
            patch.option.volatility = NumberUtil.parseFloat(field(lines[i], 10));
            patch.option.delta = NumberUtil.parseFloat(field(lines[i], 11));
            patch.option.gamma = NumberUtil.parseFloat(field(lines[i], 12));
            patch.option.vega = NumberUtil.parseFloat(field(lines[i], 13));
            patch.option.theta = NumberUtil.parseFloat(field(lines[i], 14));
            patch.option.rho = NumberUtil.parseFloat(field(lines[i], 15));
            activity.app.optionStore.applyPatch(patch);
        }
    }

    // Code table: market|code|codeType|name|decimals|priceUnit|contractUnit|optionType|underlyingCode
    static void access$300(SplashActivity activity, byte[] data, int length, int market)
    {
        // Only the first codeTableIndex tables are searched. Every table whose market matches is
        // rebuilt, and a reply for a market with no table changes nothing.
        for (int i = 0; i < activity.app.codeTableIndex; i++)
        {
            CodeTableFile table = activity.app.codeTables[i];
            if (table.market != market)
            {
                continue;
            }
            // The table is emptied first, so the reply replaces the entries loaded at startup
            // instead of adding to them.
            table.clear();
            String[] lines = lines(data, length);
            for (int j = 0; j < lines.length; j++)
            {
                // Lines without a code, such as blank lines, are skipped.
                if (field(lines[j], 2).length() == 0)
                {
                    continue;
                }
                CodeTableEntry entry = new CodeTableEntry();
                entry.market = (short)NumberUtil.toInt(field(lines[j], 1));
                entry.code = field(lines[j], 2);
                entry.codeType = (short)NumberUtil.toInt(field(lines[j], 3));
                entry.name = field(lines[j], 4);
                entry.decimals = (short)NumberUtil.toInt(field(lines[j], 5));
                // By the format above, unit takes priceUnit, flags takes contractUnit, sortOrder
                // takes optionType and extra takes underlyingCode.
                entry.unit = (short)NumberUtil.toInt(field(lines[j], 6));
                entry.flags = NumberUtil.toInt(field(lines[j], 7));
                entry.sortOrder = (short)NumberUtil.toInt(field(lines[j], 8));
                entry.extra = field(lines[j], 9);
                table.entries.add(entry);
            }
            // Each rebuilt table is saved at once, so loadCodeTables finds it on the next start.
            table.save();
        }
    }

    static void access$400(SplashActivity activity)
    {
        // Slot 1 holds the market info request id.
        activity.requestIds[1] = PacketBuilder.sendKeyValue(activity.app.addressBook, 0, 0);
    }

    static void access$500(SplashActivity activity, byte[] data, int length)
    {
        // Underlying quotes go into underlyingStore through the app's shared parser, the same one
        // access$700 uses for indices.
        activity.app.parseQuoteList(activity.app.underlyingStore, data, length);
    }

    static void access$600(SplashActivity activity)
    {
        // codeTableMarkets[0] is requested under slot 2 and codeTableMarkets[1] under slot 7 in
        // access$1000, so both markets read from main.cfg are fetched.
        activity.requestIds[2] = PacketBuilder.sendMarketQuery(activity.app.addressBook, activity.app.codeTableMarkets[0], 0);
    }

    static void access$700(SplashActivity activity, byte[] data, int length)
    {
        activity.app.parseQuoteList(activity.app.indexStore, data, length);
    }

    // An update offer in downloadList.ini ([update] versionCode, url) holds the replies until the
    // user declines it.
    static void access$800(SplashActivity activity)
    {
        ConfigFile config = new ConfigFile(activity.getApplicationContext(), "downloadList.ini");
        // Only a strictly higher versionCode makes an offer. With installed code 12, an ini value
        // of 12 returns here and 13 shows the dialog. The default of 0 treats a missing entry as
        // no newer version.
        if (config.getInt("update", "versionCode", 0) <= activity.app.getPackageInfo2().versionCode)
        {
            return;
        }
        // The url falls back to an empty string when the key is missing; cancelUpdate clears it
        // again.
        activity.app.updateUrl = config.getString("update", "url", "");
        PacketBuilder.pauseReceive(activity.app.addressBook);
        activity.closeProgress();
        new AlertDialog.Builder(activity).setTitle(R.string.splash_title).setMessage(R.string.splash_update).setCancelable(false)
                .setPositiveButton(R.string.splash_download, new SplashDownloadListener(activity))
                .setNegativeButton(R.string.splash_later, new SplashDialogCancelListener(activity)).show();
    }

    // Market info: market|code|name|kind|priceScale|lotSize|tickSize|sessions ("0930-1130,1300-1500")
    static void access$900(SplashActivity activity, byte[] data, int length)
    {
        String[] lines = lines(data, length);
        // The old list is cleared first, so the reply replaces it entirely.
        activity.app.quoteCache.infos.clear();
        for (int i = 0; i < lines.length; i++)
        {
            MarketCategory category = new MarketCategory();
            category.key = (short)NumberUtil.toInt(field(lines[i], 1));
            category.code = field(lines[i], 2);
            category.name = field(lines[i], 3);
            category.kind = (byte)NumberUtil.toInt(field(lines[i], 4));
            category.priceScale = (short)NumberUtil.toInt(field(lines[i], 5));
            category.lotSize = (short)NumberUtil.toInt(field(lines[i], 6));
            category.tickSize = (short)NumberUtil.toInt(field(lines[i], 7));
            MarketSubItem sessions = new MarketSubItem();
            sessions.label = field(lines[i], 8);
            // Up to four sessions are read from the comma list. Example: "0930-1130,1300-1500"
            // fills low 930 and 1300 and high 1130 and 1500 in slots 0 and 1.
            for (int j = 0; j < 4; j++)
            {
                String session = NumberUtil.getField(sessions.label, j + 1, ',');
                sessions.rangesLow[j] = (short)NumberUtil.toInt(NumberUtil.getField(session, 1, '-'));
                sessions.rangesHigh[j] = (short)NumberUtil.toInt(NumberUtil.getField(session, 2, '-'));
            }
            category.addItem(sessions);
            // Categories whose key is 0 are parsed but not kept.
            if (category.key != 0)
            {
                activity.app.quoteCache.infos.add(category);
            }
        }
        // loaded is true only when at least one category was kept; the cache is saved either way.
        activity.app.quoteCache.loaded = activity.app.quoteCache.infos.size() > 0;
        activity.app.quoteCache.save();
    }

    static void access$1000(SplashActivity activity)
    {
        activity.requestIds[7] = PacketBuilder.sendMarketQuery(activity.app.addressBook, activity.app.codeTableMarkets[1], 0);
    }

    // Replies wait until what 10 has loaded the saved code tables.
    static void access$1100(SplashActivity activity)
    {
        PacketBuilder.pauseReceive(activity.app.addressBook);
        // Slot 3 holds the option terms request, sent with an empty code and zero market and type.
        activity.requestIds[3] = PacketBuilder.sendCodeQuery(activity.app.addressBook, "", (short)0, (short)0);
        // sendEmptyMessage queues message 10, so it runs after this method returns.
        activity.handler.sendEmptyMessage(10);
    }

    static void access$1200(SplashActivity activity)
    {
        // The list of underlyings is derived from the option store's keys, and its size is passed
        // with it under slot 4.
        ArrayList underlyings = activity.app.optionStore.toKeys(activity.app.optionStore.keys());
        activity.requestIds[4] = PacketBuilder.sendStockList(activity.app.addressBook, underlyings, underlyings.size());
    }

    // Each option points at its underlying and expiry month (contract) and at itself (linkedContract,
    // trade, codeInfo); each underlying points at itself (contract).
    static void access$1300(SplashActivity activity)
    {
        ArrayList records = activity.app.optionStore.records;
        for (int i = 0; i < records.size(); i++)
        {
            AccountRecord record = (AccountRecord)records.get(i);
            record.contract.code = record.option.underlyingCode;
            record.contract.market = record.option.underlyingMarket;
            record.contract.month = record.option.expiryMonth;
            record.linkedContract.linkedCode = record.quote.code;
            record.linkedContract.linkedMarket = record.quote.market;
            record.trade.code = record.quote.code;
            record.trade.market = record.quote.market;
            // codeInfo stores the option's market in key and its code in name.
            record.codeInfo.key = record.quote.market;
            record.codeInfo.name = record.quote.code;
        }
        // Each underlying is its own underlying.
        records = activity.app.underlyingStore.records;
        for (int i = 0; i < records.size(); i++)
        {
            AccountRecord record = (AccountRecord)records.get(i);
            record.contract.code = record.quote.code;
            record.contract.market = record.quote.market;
        }
    }

    static void access$1400(SplashActivity activity)
    {
        // Slot 5 asks for the indices with the same list and call that MarketInfoActivity sends on
        // resume.
        activity.requestIds[5] = PacketBuilder.sendStockList(activity.app.addressBook, activity.app.indexList, activity.app.indexList.size());
    }

    static void access$1500(SplashActivity activity)
    {
        // Slot 6 asks for option quotes with no list (null, 0) and passes the two code-table
        // markets in the order [1], then [0].
        activity.requestIds[6] = PacketBuilder.sendStockListEx(activity.app.addressBook, null, 0, activity.app.codeTableMarkets[1], activity.app.codeTableMarkets[0]);
    }

    // The first start of this version goes through the welcome guide.
    static void access$1600(SplashActivity activity)
    {
        activity.closeProgress();
        // The version name is the preference key, so each new version name shows the guide once.
        String version = activity.app.getPackageInfo2().versionName;
        Class next = MainTabActivity.class;
        if (!AppPrefs.getPref(version).equals("true"))
        {
            // commit writes the flag synchronously before the next screen starts.
            activity.getSharedPreferences("mhdcx", 0).edit().putString(version, "true").commit();
            next = WelcomeGuideActivity.class;
        }
        activity.startActivity(new Intent(activity, next));
        // finish takes the splash off the back stack, so Back on the next screen does not come
        // here.
        activity.finish();
    }
}
