/*
 * Shows a T-shaped option board for one underlying and one expiry month. onCreate wires the three
 * SyncListViews and two horizontal scrollers to listener classes that keep them aligned, and loads
 * the underlying codes into a dropdown. It picks the first underlying and its first month, then
 * runs refreshQuoteLists before the adapters are attached to the lists. refreshQuoteLists fills
 * the call and put records, builds the strike column from the call rows, marks the at-the-money
 * row and subscribes everything. After a push, prepareQuoteData re-reads the records without
 * changing which contracts are shown. Listener classes read and write the public fields directly.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrero.mhdcx.adapter.OfferTargetAdapter;
import com.galrero.mhdcx.adapter.QuoteRepository;
import com.galrero.mhdcx.adapter.QuoteTableAdapter;
import com.galrero.mhdcx.adapter.SimpleTextAdapter;
import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.protocol.PacketBuilder;
import com.galrero.mhdcx.tools.NumberUtil;
import com.galrero.mhdcx.tools.StockFormatUtil;
import com.galrero.mhdcx.view.MyHScrollView;
import com.galrero.mhdcx.view.SyncListView;
import com.glzq.mhdcx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * T-offer board: for one underlying and expiry month, calls on the left, strikes in the middle and puts
 * on the right, all three lists scrolled together.
 */
public class TOfferActivity extends Activity {
    public MyApp globalData;
    public TOfferHandler handler;
    /**
     * Passed unchanged to both QuoteTableAdapters.
     */
    public int displayMode = 5;

    /**
     * Each entry is read as a ContractInfo. selectedIndex marks the one chosen in the dropdown.
     */
    public List contractList;
    public int selectedIndex;
    public String currentCode;
    public short currentMarket;
    /**
     * Filled from the underlying store in refreshQuoteLists and used for the price header.
     */
    public AccountRecord currentStock = new AccountRecord();
    public List monthList;
    /**
     * Holds the whole month code as an int. It stays 0 when there are no months.
     */
    public int currentMonth;

    /**
     * Each contract list matches its records list index for index, and adapters, popups and
     * listeners all index them by row position.
     */
    public ArrayList leftContracts = new ArrayList();
    public ArrayList rightContracts = new ArrayList();
    public ArrayList leftRecords = new ArrayList();
    public ArrayList rightRecords = new ArrayList();
    /**
     * One strike label per call row. The put rows are matched to these by index only.
     */
    public ArrayList middleItems = new ArrayList();
    public QuoteTableAdapter leftAdapter;
    public QuoteTableAdapter rightAdapter;
    public SimpleTextAdapter middleAdapter;

    public SyncListView leftListView;
    public SyncListView middleListView;
    public SyncListView rightListView;
    public MyHScrollView firstScrollView;
    public MyHScrollView secondScrollView;
    public TextView contractNameView;
    public TextView priceView;
    public TextView monthView;
    public PopupWindow contractPopup;
    public OfferTargetAdapter contractSelector;

    /**
     * Long-press listeners fill this before the favourite popup opens.
     */
    public ContractInfo selectedContract = new ContractInfo();
    /**
     * Set in showFavoritePopup, just before OptionPanel reads it for its button label.
     */
    public boolean isFavorite;
    public Button favoriteButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toffer_activity);
        globalData = (MyApp) getApplication();
        handler = new TOfferHandler(this);

        contractNameView = (TextView) findViewById(R.id.toffer_contract_name);
        priceView = (TextView) findViewById(R.id.toffer_price);
        monthView = (TextView) findViewById(R.id.toffer_month);
        leftListView = (SyncListView) findViewById(R.id.toffer_left_list);
        middleListView = (SyncListView) findViewById(R.id.toffer_middle_list);
        rightListView = (SyncListView) findViewById(R.id.toffer_right_list);
        firstScrollView = (MyHScrollView) findViewById(R.id.toffer_first_scroll);
        secondScrollView = (MyHScrollView) findViewById(R.id.toffer_second_scroll);

        // The call table is mirrored: it starts scrolled to its right end, next to the strikes.
        firstScrollView.position = Integer.MAX_VALUE;
        // The listener is created with the position as it is now, Integer.MAX_VALUE.
        firstScrollView.addOnScrollChangedListener(new ScrollSyncOneListener(this, firstScrollView.position));
        secondScrollView.addOnScrollChangedListener(new ScrollSyncTwoListener(this));
        leftListView.setOnScrollListener(new LeftListScrollListener(this));
        rightListView.setOnScrollListener(new RightListScrollListener(this));
        middleListView.setOnScrollListener(new MiddleListScrollListener(this));
        leftListView.setOnItemClickListener(new LeftListItemClickListener(this));
        rightListView.setOnItemClickListener(new RightListItemClickListener(this));
        leftListView.setOnItemLongClickListener(new LeftListItemLongClickListener(this));
        rightListView.setOnItemLongClickListener(new RightListItemLongClickListener(this));

        contractList = new QuoteRepository(this).getNamedCodes();
        contractSelector = new OfferTargetAdapter(this, contractList);
        ListView contractListView = new ListView(this);
        contractListView.setAdapter(contractSelector);
        contractListView.setOnItemClickListener(new ContractSelectItemClickListener(this));
        // The dropdown has a fixed width of 480 px and is focusable, so it takes input until it is
        // dismissed.
        contractPopup = new PopupWindow(contractListView, 480, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        contractNameView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                contractPopup.showAsDropDown(contractNameView);
            }
        });
        priceView.setOnClickListener(new UnderlyingOpenListener(this, com.galrero.mhdcx.ui.activity.HeadSearchOptionListActivity.class));
        priceView.setOnLongClickListener(new UnderlyingOpenListener(this, com.galrero.mhdcx.ui.activity.HeadOptionListActivity.class));
        contractNameView.setOnLongClickListener(new UnderlyingOpenListener(this, com.galrero.mhdcx.ui.activity.HeadEditActivity.class));
        monthView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showMonthPicker();
            }
        });

        // With no underlyings, currentCode stays null and currentMonth stays 0. Both filters then
        // run with those values, and subscribe skips the null code.
        if (!contractList.isEmpty()) {
            selectedIndex = 0;
            contractSelector.setSelected(0);
            ContractInfo first = (ContractInfo) contractList.get(0);
            currentCode = first.code;
            currentMarket = first.market;
            contractNameView.setText(first.name);
            monthList = getMonths(currentCode, currentMarket);
            if (!monthList.isEmpty()) {
                currentMonth = NumberUtil.toInt((String) monthList.get(0));
                String monthCode = (String) monthList.get(0);
                // The label uses the last two characters of the month code, for example "2406"
                // becomes "06", then 6, then "6月". A one-character code is parsed whole.
                monthView.setText(String.format("%d月", NumberUtil.toInt(monthCode.length() < 2 ? monthCode : monthCode.substring(monthCode.length() - 2))));
            }
        } else {
            // An empty list lets showMonthPicker build an empty dialog instead of failing on null.
            monthList = new ArrayList();
        }
        // The adapters exist before the first refresh, which marks the strike on them; the lists get them once filled.
        leftAdapter = new QuoteTableAdapter(globalData, getApplicationContext(), leftRecords, true, displayMode);
        rightAdapter = new QuoteTableAdapter(globalData, getApplicationContext(), rightRecords, false, displayMode);
        middleAdapter = new SimpleTextAdapter(getApplicationContext(), middleItems);
        // Runs after the adapters exist, so the first refresh also sets the marked row. It also
        // fills currentStock, which the price header reads next.
        refreshQuoteLists();
        // Later changes of underlying refill the header in ContractSelectItemClickListener.
        priceView.setText(String.format("%s %s", StockFormatUtil.formatField(currentStock, 5), StockFormatUtil.formatField(currentStock, 24)));
        priceView.setTextColor(StockFormatUtil.colorForField(currentStock, 5));
        leftListView.setAdapter(leftAdapter);
        rightListView.setAdapter(rightAdapter);
        middleListView.setAdapter(middleAdapter);
        new DelayedRefreshThread(this).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers the handler and subscribes again on every resume, because another tab may
        // have taken the handler in the meantime.
        globalData.setHandler(handler);
        subscribe();
    }

    public List getMonths(String code, short market) {
        return new QuoteRepository(this).collectMonths(code, market);
    }

    private void showMonthPicker() {
        String[] labels = new String[monthList.size()];
        // Labels keep monthList's order, so the dialog's which index picks the same entry in
        // monthList.
        for (int i = 0; i < labels.length; i++) {
            labels[i] = (String) monthList.get(i);
        }
        final MonthSelectListener listener = new MonthSelectListener(this);
        new AlertDialog.Builder(this).setItems(labels, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                listener.onItemSelected(which);
            }
        }).show();
    }

    /**
     * Refills the calls, puts and strikes of the current underlying and month, marks the first strike at
     * or above the underlying's price, and subscribes them.
     */
    public void refreshQuoteLists() {
        globalData.underlyingStore.lookupInto(currentStock, currentMarket, currentCode, false);
        // Filter type 0 gives the call side and 1 gives the put side. Both contract lists are
        // replaced, while the records lists are refilled in place because the adapters hold them.
        leftContracts = globalData.optionStore.filter(currentCode, currentMarket, currentMonth, (byte) 0);
        rightContracts = globalData.optionStore.filter(currentCode, currentMarket, currentMonth, (byte) 1);
        fillRecords(leftContracts, leftRecords);
        fillRecords(rightContracts, rightRecords);
        middleItems.clear();
        // The loop marks the first call row whose strike is at or above the underlying price. For
        // example, with strikes 2.5, 2.6, 2.7 and price 2.63, the marked row is 2. If no strike
        // qualifies, the mark stays at leftRecords.size(), past the last row.
        float price = StockFormatUtil.getNormalizedValue(currentStock);
        int highlight = leftRecords.size();
        for (int i = 0; i < leftRecords.size(); i++) {
            AccountRecord record = (AccountRecord) leftRecords.get(i);
            middleItems.add(StockFormatUtil.formatField(record, 307));
            if (highlight == leftRecords.size() && record.option.strikePrice >= price) {
                highlight = i;
            }
        }
        // Skipped while the adapters do not exist yet. The put list uses the same row index as the
        // calls.
        if (leftAdapter != null) {
            leftAdapter.setHighlightRow(highlight);
            rightAdapter.setHighlightRow(highlight);
            middleAdapter.setSelectedIndex(highlight);
        }
        // Every refresh subscribes the underlying plus all the listed calls and puts in one
        // request.
        subscribe();
    }

    private void fillRecords(ArrayList contracts, ArrayList records) {
        records.clear();
        for (int i = 0; i < contracts.size(); i++) {
            ContractInfo contract = (ContractInfo) contracts.get(i);
            AccountRecord record = new AccountRecord();
            // Each record is looked up fresh by the contract's market and code, so the records
            // always match the contract list by index.
            globalData.optionStore.lookupInto(record, contract.market, contract.code, false);
            records.add(record);
        }
    }

    private void subscribe() {
        ArrayList contracts = new ArrayList();
        if (currentCode != null) {
            // The underlying goes first in the request, followed by the calls and then the puts.
            contracts.add(new ContractInfo(currentMarket, currentCode, "", ""));
        }
        contracts.addAll(leftContracts);
        contracts.addAll(rightContracts);
        if (globalData.addressBook != null && !contracts.isEmpty()) {
            PacketBuilder.sendStockDetail(globalData.addressBook, contracts, contracts.size());
        }
    }

    /**
     * Re-reads the shown records from the option store after a push.
     */
    static void prepareQuoteData(TOfferActivity activity) {
        // Only the records are refilled. The contracts, strikes and marked row stay as they are
        // and nothing is sent.
        activity.fillRecords(activity.leftContracts, activity.leftRecords);
        activity.fillRecords(activity.rightContracts, activity.rightRecords);
    }

    static void showFavoritePopup(TOfferActivity activity, View view, boolean isLeft, int position) {
        // isLeft chooses the calls or the puts, and position must be a valid row of that list.
        ContractInfo contract = (ContractInfo) (isLeft ? activity.leftContracts : activity.rightContracts).get(position);
        // Computed before the panel is built, because OptionPanel's constructor reads isFavorite
        // to choose the button text.
        activity.isFavorite = activity.globalData.containsStock(contract.code, contract.market);
        new OptionPanel(activity, isLeft, position).showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
