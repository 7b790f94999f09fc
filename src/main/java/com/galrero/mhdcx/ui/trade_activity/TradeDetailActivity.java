/*
 * Hosts the trade screen's five panels as fragments that a radio group switches, and sends trade
 * and quote requests through app.quoteConnector. onCreate registers the activity on the app and
 * routes connector replies to a TradeDetailHandler. It then seeds the quote book with three funds
 * items if the book is empty, wires the buttons, and checks the tab named by the "page" extra,
 * which runs onCheckedChanged and that tab's first queries. Request codes returned by the
 * connector are kept in requestCodes and the two order lists, so that replies can be matched to
 * them. A daemon Timer runs TradeDetailRefreshTask every five seconds until onDestroy cancels it.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.protocol.PacketBuilder;
import com.galrero.mhdcx.quote.model.HoldingData;
import com.galrero.mhdcx.quote.model.ParamData;
import com.galrero.mhdcx.quote.model.QuoteBook;
import com.galrero.mhdcx.quote.model.QuoteRecord;
import com.galrero.mhdcx.trade.ConditionPanel;
import com.galrero.mhdcx.trade.EntrustFragment;
import com.galrero.mhdcx.trade.OrderPanel;
import com.galrero.mhdcx.trade.PositionFragment;
import com.galrero.mhdcx.trade.TradeMoreFragment;
import com.galrero.mhdcx.widget.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * The trade screen after login, inside the trade tab group: order entry (tab 0), entrusts (1),
 * positions and funds (2), condition orders (3) and more (4). Trade replies and quote replies go to
 * TradeDetailHandler, which refreshes the panel of the current tab.
 */
public class TradeDetailActivity extends FragmentActivity implements TradeCallback, RadioGroup.OnCheckedChangeListener {
    // Funds pairs of the positions tab: name and funds-table field; 141 is the computed profit.
    private static final String[] FUNDS_NAMES = {"资金余额", "可用资金", "浮动盈亏"};
    /**
     * onCreate's loop is bounded by FUNDS_NAMES.length and indexes this array with the same i, so
     * it must be at least as long as FUNDS_NAMES.
     */
    private static final int[] FUNDS_FIELDS = {57, 56, 141};
    /**
     * An entry's position is its tab number. onCreate indexes this array with the "page" extra, so
     * any page outside 0 to 4 throws.
     */
    private static final int[] TABS = {R.id.trade_tab_order, R.id.trade_tab_entrust, R.id.trade_tab_position,
            R.id.trade_tab_condition, R.id.trade_tab_more};
    public MyApp app;
    public Handler handler;
    // [2]/[3] quote requests, [4] order query, [5] order, [6..9] available amounts
    public int[] requestCodes = new int[12];
    /**
     * Filled by placeOrder for ordinary orders; reset() clears only the strategy list, so these
     * codes stay.
     */
    public List<Integer> orderRequestCodes = new ArrayList<Integer>();
    public List<Integer> strategyRequestCodes = new ArrayList<Integer>();
    public boolean strategyOrderPending;
    public int[] maxAmounts = new int[4];
    public HoldingData entrustData = new HoldingData();
    public HoldingData positionData = new HoldingData();
    private HoldingData dealData = new HoldingData();
    public QuoteRecord currentRecord;
    /**
     * Stays -1 until onCheckedChanged runs during onCreate, so onResume's order-panel check cannot
     * match before a tab has been chosen.
     */
    public int currentTab = -1;
    public int queryType;
    public OrderPanel orderPanel;
    public EntrustFragment entrustPanel;
    public PositionFragment positionPanel;
    public TradeMoreFragment morePanel;
    public ConditionPanel conditionPanel;
    private ArrayList items;
    private Timer refreshTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_detail);
        app = MyApp.getInstance();
        app.tradeDetailActivity = this;
        // Must exist before the connector gets it and before the tab check below sends its first
        // queries.
        handler = new TradeDetailHandler(this);
        // before the first queries below
        app.quoteConnector.setHandler(handler);
        // The quote book is only seeded when empty, so creating the activity again does not add
        // the three funds items twice.
        if (app.quoteBook.items.isEmpty()) {
            for (int i = 0; i < FUNDS_NAMES.length; i++) {
                ParamData p = new ParamData();
                p.name = FUNDS_NAMES[i];
                // Both sizes take the same funds field; for example, 可用资金 gets 56 in each.
                p.sizes[0] = p.sizes[1] = FUNDS_FIELDS[i];
                app.quoteBook.items.add(p);
            }
        }
        findViewById(R.id.trade_detail_exit).setOnClickListener(new TradeDetailExitListener(this));
        findViewById(R.id.trade_detail_back).setOnClickListener(new TradeDetailBackListener(this));
        findViewById(R.id.trade_detail_title).setOnClickListener(new TradeDetailNoopClickListener(this));
        findViewById(R.id.trade_detail_query).setOnClickListener(new TradeDetailQueryClickListener(this, ""));
        orderPanel = new OrderPanel();
        entrustPanel = new EntrustFragment();
        positionPanel = new PositionFragment(app);
        morePanel = new TradeMoreFragment(app);
        conditionPanel = new ConditionPanel();
        ((RadioGroup) findViewById(R.id.trade_detail_tabs)).setOnCheckedChangeListener(this);
        // Without extras, or without a "page" key, tab 0 (order entry) is checked.
        Bundle extras = getIntent().getExtras();
        ((RadioGroup) findViewById(R.id.trade_detail_tabs)).check(TABS[extras == null ? 0 : extras.getInt("page", 0)]);
        // Timer(true) runs on a daemon thread, so it does not keep the process alive. The first
        // run comes after 5000 ms and then every 5000 ms, off the main thread.
        refreshTimer = new Timer(true);
        refreshTimer.schedule(new TradeDetailRefreshTask(this), 5000L, 5000L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // back from the contract picker with a new contract
        if (currentTab == 0 && orderPanel.getView() != null) {
            orderPanel.refreshQuote();
        }
        // Re-registered on every resume because other screens, such as the history screens in
        // their onResume, set their own handler on the same connector.
        app.quoteConnector.setHandler(handler);
        app.setHandler(handler);
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so that no further refresh task runs against a
        // destroyed activity.
        refreshTimer.cancel();
        super.onDestroy();
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int tab = 0;
        // The loop stops at the last index, so an id not found in TABS falls to tab 4. For
        // example, the id trade_tab_position stops the loop at 2.
        while (tab < TABS.length - 1 && TABS[tab] != checkedId) {
            tab++;
        }
        currentTab = tab;
        // The order must match TABS, because the loop below compares the index with tab.
        Fragment[] panels = {orderPanel, entrustPanel, positionPanel, conditionPanel, morePanel};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < panels.length; i++) {
            // A panel is added on its first display and only shown after that. Hidden panels stay
            // added, which keeps their state between tab switches.
            if (i == tab && !panels[i].isAdded()) {
                transaction.add(R.id.trade_detail_content, panels[i]);
            } else if (i == tab) {
                transaction.show(panels[i]);
            } else if (panels[i].isAdded()) {
                transaction.hide(panels[i]);
            }
        }
        transaction.commit();
        // Runs the commit at once, so the panel is attached before the getView check and the
        // queries below.
        getSupportFragmentManager().executePendingTransactions();
        // Tab 4 sends no query.
        if (tab == 0) {
            // before the activity starts, the panel's view comes later and reads the contract then
            if (orderPanel.getView() != null) {
                orderPanel.refreshQuote();
            }
            refresh();
            queryEntrusts();
        } else if (tab == 1) {
            queryEntrusts();
        } else if (tab == 2) {
            refresh();
        } else if (tab == 3) {
            refresh();
            queryConditionOrders();
        }
    }

    /**
     * Sends an order; unless confirmed it first asks in the dialog "委托确认".
     */
    public final void send(final QuoteRecord rec, boolean confirmed) {
        if (confirmed) {
            // Only the confirmed path stores its reply code, in slot 5.
            requestCodes[5] = sendOrder(rec);
            return;
        }
        // OK re-enters send with confirmed true, so the order goes out once, from that branch.
        View.OnClickListener ok = new View.OnClickListener() {
            public void onClick(View v) {
                send(rec, true);
            }
        };
        View.OnClickListener cancel = new View.OnClickListener() {
            public void onClick(View v) {
            }
        };
        // The dialog is built on getParent(), the activity hosting this one. An empty market shows
        // "全额成交或撤销". For example, flag '1' with side '1' shows "卖出平仓".
        new AlertDialogBuilder(getParent()).builder().setTitle("委托确认")
                .setFields(rec.exchange, rec.name, rec.market.length() == 0 ? "全额成交或撤销" : rec.market, rec.quantity)
                .setSide((rec.flag == '0' ? "买入" : "卖出") + (rec.side == '0' ? "开仓" : "平仓"))
                .setHeader().setButtonsVisible().setPositiveButton("确认", ok).setNegativeButton("取消", cancel).show();
    }

    /**
     * Sends an order whose reply is matched by orderRequestCodes (strategyRequestCodes for a
     * strategy); the close of a quick reverse is followed by its open.
     */
    public final void placeOrder(QuoteRecord rec, boolean strategy) {
        (strategy ? strategyRequestCodes : orderRequestCodes).add(Integer.valueOf(sendOrder(rec)));
        // The open half goes into the same list as the close, so both replies are matched the same
        // way.
        if (orderPanel != null && rec == orderPanel.quote) {
            placeOrder(orderPanel.entrustQuote, strategy);
        }
    }

    // One order of a strategy's batch for the contract code.
    public final void placeOrder(QuoteRecord rec, String code) {
        // The caller's record is changed in place, with its name replaced by the code.
        rec.name = code;
        placeOrder(rec, true);
    }

    /**
     * Only strategy codes are cleared; orderRequestCodes is left as it is.
     */
    public final void reset() {
        strategyRequestCodes.clear();
    }

    // 6021: 54, 63, 112, 117, 130, 129, 52, 161, 125, 127.
    private int sendOrder(QuoteRecord rec) {
        // The argument order follows the field numbers listed above, from code (54) to status
        // (127).
        return app.quoteConnector.sendOrderInsert(rec.code, rec.name, rec.flag, rec.side, rec.quantity, rec.market,
                rec.summary, rec.label, rec.lotSize, rec.status);
    }

    // 6022 (sendCancelOrder) with the entrust's 65, 160, 52, 54, 161, 162.
    public final void requestCancel(QuoteRecord rec) {
        app.quoteConnector.sendCancelOrder(rec.orderNo, rec.batchNo, rec.summary, rec.code, rec.label, rec.orderDate);
    }

    public final void queryEntrusts() {
        // The reply code is not stored, unlike in queryOrder.
        app.quoteConnector.sendRequest(6019, null);
    }

    public final void queryConditionOrders() {
        app.quoteConnector.sendRequest(6103, null);
    }

    // Type 0 entrusts, otherwise today's deals; an empty number asks for all.
    public final void queryOrder(int type, String orderNo) {
        // orderNo must not be null. For example, type 0 with "123" sends 6019 with "65:123", and
        // type 1 with "" sends 6013 with no parameter.
        requestCodes[4] = app.quoteConnector.sendRequest(type == 0 ? 6019 : 6013,
                orderNo.length() > 0 ? "65:" + orderNo : null);
    }

    // 6044 for buy open, sell open, buy close and sell close of the order's contract and price.
    public final void queryMaxAmounts(QuoteRecord rec) {
        // 112 is buy (0) or sell (1), and 117 is open (0) or close (1). Slots 6 to 9 therefore
        // hold buy open, sell open, buy close and sell close; for example, slot 7 asks with
        // "…|112:1|117:0|129:" plus the market.
        String[] sides = {"112:0|117:0", "112:1|117:0", "112:0|117:1", "112:1|117:1"};
        for (int i = 0; i < sides.length; i++) {
            requestCodes[6 + i] = app.quoteConnector.sendRequest(6044,
                    "54:" + rec.code + "|63:" + rec.name + "|" + sides[i] + "|129:" + rec.market);
        }
    }

    public final void refreshEntrustData() {
        app.quoteBook.readEntrusts(entrustData);
    }

    public final void refreshDealData() {
        app.quoteBook.readDeals(dealData);
    }

    // The order panel's quote of a record's contract.
    public final void updateRecord(QuoteRecord rec) {
        if (rec != null && orderPanel != null) {
            // The market id is derived from the record's code, and the result is written into the
            // order panel's priceInfo.
            app.optionStore.lookupInto(orderPanel.priceInfo, (short) QuoteBook.marketIdOf(rec.code), rec.name, false);
        }
    }

    public final void handleGetForeignData(byte[] data, int length, boolean all) {
        app.parseQuoteList(data, length);
    }

    public final void handleQuotePush() {
        updateRecord(currentRecord);
    }

    // Asks the quote server for the current contract; -1 without one.
    public final int requestQuote() {
        // -1 signals that nothing was sent; otherwise a one-element list asks for the current
        // contract, and handleRefreshAllPrice keeps the code in slot 3.
        ContractInfo contract = app.getLastStock();
        if (contract == null || app.addressBook == null) {
            return -1;
        }
        ArrayList list = new ArrayList();
        list.add(contract);
        return PacketBuilder.sendStockDetail(app.addressBook, list, 1);
    }

    public final void handleRefreshAllPrice() {
        requestCodes[3] = requestQuote();
    }

    // Link lost (204) or trade lock timeout (202): the same teardown as the exit button.
    public final void handleLoadFinished() {
        new TradeDetailExitListener(this).onClick(null);
    }

    public final void handleLoadTradeListFinished() {
        new TradeDetailExitListener(this).onClick(null);
    }

    // Funds (6012) and positions (6014, sent by sendQueryPositions).
    public void refresh() {
        // Neither reply code is stored.
        app.quoteConnector.sendRequest(6012, null);
        app.quoteConnector.sendQueryPositions();
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void showMessage(String title, String message) {
        // The dialog has only the confirm button, whose listener does nothing further.
        new AlertDialogBuilder(getParent()).builder().setTitle(title).setMessage(message).hideNegativeButton()
                .setPositiveButton("确认", new TradeDetailNoopClickListener(this)).show();
    }

    public void setPriceRange(AccountRecord first, AccountRecord second) {
    }

    public void showRecord(QuoteRecord record) {
    }

    public void showRecordWithMessage(QuoteRecord record, String message) {
    }

    public void setRecordChecked(QuoteRecord quoteRecord, boolean checked) {
    }

    public void showFourFieldDialog(String field1, String field2, String field3, String field4) {
    }

    public void showFiveFieldDialog(String field1, String field2, String field3, String field4, String field5) {
    }

    public void showSixFieldDialog(String field1, String field2, String field3, String field4, String field5,
            String field6) {
    }

    public void clearList() {
    }

    public void updateTitle() {
    }

    public void showProgress() {
    }

    public void dismissProgress() {
    }

    public void clearInput() {
    }

    /**
     * Reloads only funds and positions, the same as tabs 0, 2 and 3 do on selection.
     */
    public void reloadData() {
        refresh();
    }
}
