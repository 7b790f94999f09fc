/*
 * Builds the order-entry screen. onAttach takes the application and the TradeDetailActivity host,
 * and onCreateView wires the views, mostly to listener classes given this panel. The buy/sell and
 * open/close buttons and the quantity field call updateState, which rewrites selectedRecord from
 * the inputs and enables or disables submit. refreshQuote binds selectedRecord to the last chosen
 * contract and has the activity request its quote. The public refresh and set methods let the host
 * push funds, positions, entrusts and the maximum amounts into the screen.
 */
package com.galrero.mhdcx.trade;

import com.galrero.mhdcx.ui.activity.TradeHeadOptionListActivity;
import android.content.Intent;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.adapter.OrderCancelAdapter;
import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.prefs.TradePrefs;
import com.galrero.mhdcx.quote.model.HoldingData;
import com.galrero.mhdcx.quote.model.QuoteBook;
import com.galrero.mhdcx.quote.model.QuoteRecord;
import com.galrero.mhdcx.tools.NumberUtil;
import com.galrero.mhdcx.ui.trade_activity.TradeDetailActivity;
import com.galrero.mhdcx.view.PriceKeyboardPopup;
import com.galrero.mhdcx.view.TradePositionChiCangView;
import com.galrero.mhdcx.widget.AlertDialogBuilder;
import com.galrero.mhdcx.widget.DialogCallback;
import com.galrero.mhdcx.widget.QuotePopupDialog;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Order entry (tab 0) for the option chosen last (MyApp.getLastStock): buy/sell, open/close,
 * price on the price keypad (a preset or a typed limit) and quantity. selectedRecord is the order
 * as entered; the submit button is enabled only while the keypad's check and the quantity pass.
 * Below, the positions (click: close all, long click: quick reverse) or today's entrusts.
 */
public final class OrderPanel extends Fragment implements View.OnClickListener {
    /**
     * Both the checkbox flag and a price text equal to this string make updateState send a
     * fill-or-kill order.
     */
    static final String FOK = "全额成交或撤销";
    MyApp app;
    Activity activity;
    TradeDetailActivity detailActivity;
    Timer batchTimer;
    ArrayList codes = new ArrayList();
    // quick reverse: quote closes, entrustQuote opens; order closes a whole position
    public QuoteRecord quote = new QuoteRecord();
    public QuoteRecord entrustQuote = new QuoteRecord();
    QuoteRecord order = new QuoteRecord();
    // the positions shown
    HoldingData positions = new HoldingData();
    /**
     * Null while no contract is chosen; submit stays disabled then.
     */
    QuoteRecord selectedRecord;
    boolean confirm;
    boolean confirmed;
    AlertDialogBuilder dialog;
    public AlertDialogBuilder confirmDialog;
    ProgressDialog progressDialog;
    DialogHandler handler = new DialogHandler(this);
    EditText input;
    EditText amountInput;
    public AccountRecord priceInfo = new AccountRecord();
    TextView priceView;
    View resetView;
    View rootView;
    public PriceKeyboardPopup keypad;
    public View.OnClickListener keypadListener = new OrderKeypadListener(this);
    /**
     * The following index points into PriceKeyboardPopup.presets; -1 means the price was typed,
     * and it starts at preset 0.
     */
    int keypadMode;
    int selectedIndex = 0;
    boolean foxChecked;
    boolean manualMode;
    Button submitButton;
    Button cancelButton;
    Button modifyButton;
    Button reverseButton;
    public QuotePopupDialog selectWindow;
    public QuotePopupDialog tipWindow;
    public int priceMode;
    public QuoteRecord strategyRecord = new QuoteRecord();
    public ArrayList strategyOrderNos = new ArrayList();
    private boolean strategyMode;
    private RadioButton buyButton;
    private RadioButton openButton;
    private TextView nameView;
    private TextView statusView;
    private TradePositionChiCangView positionList;
    private ListView entrustList;
    private OrderCancelAdapter entrustAdapter;
    private boolean showEntrusts;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        app = MyApp.getInstance();
        detailActivity = (TradeDetailActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.main_order, container, false);
        nameView = (TextView) rootView.findViewById(R.id.order_name);
        nameView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(activity, TradeHeadOptionListActivity.class));
            }
        });
        statusView = (TextView) rootView.findViewById(R.id.order_status);
        statusView.setOnClickListener(new StatusClickListener(this));
        rootView.findViewById(R.id.order_account).setOnClickListener(new AccountClickListener(this));
        rootView.findViewById(R.id.order_blank).setOnClickListener(new BlankClickListener(this));
        buyButton = (RadioButton) rootView.findViewById(R.id.order_buy);
        openButton = (RadioButton) rootView.findViewById(R.id.order_open);
        input = (EditText) rootView.findViewById(R.id.order_price);
        input.setOnTouchListener(new OrderInputTouchListener(this));
        amountInput = (EditText) rootView.findViewById(R.id.order_amount);
        amountInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Every quantity edit re-runs the check of the submit button.
                updateState();
            }
        });
        priceView = (TextView) rootView.findViewById(R.id.order_price_info);
        priceView.setOnClickListener(this);
        resetView = rootView.findViewById(R.id.order_fuwei);
        resetView.setOnClickListener(keypadListener);
        ((CheckBox) rootView.findViewById(R.id.order_manual)).setOnCheckedChangeListener(new CheckedChangeListener(this));
        submitButton = (Button) rootView.findViewById(R.id.order_submit);
        submitButton.setOnClickListener(new SubmitOrderClickListener(this));
        cancelButton = (Button) rootView.findViewById(R.id.order_cancel);
        cancelButton.setOnClickListener(new ReloadClickListener(this, "entrust"));
        modifyButton = (Button) rootView.findViewById(R.id.order_modify);
        modifyButton.setOnClickListener(new PositionDetailClickListener(this));
        reverseButton = (Button) rootView.findViewById(R.id.order_reverse);
        reverseButton.setOnClickListener(new ReloadClickListener(this, "position"));
        rootView.findViewById(R.id.order_tab_position).setOnClickListener(new ReloadClickListener(this, "position"));
        rootView.findViewById(R.id.order_tab_entrust).setOnClickListener(new ReloadClickListener(this, "entrust"));
        rootView.findViewById(R.id.order_query).setOnClickListener(new QueryClickListener(this));
        rootView.findViewById(R.id.order_refresh).setOnClickListener(new RefreshClickListener(this));
        View.OnClickListener state = new View.OnClickListener() {
            public void onClick(View v) {
                updateState();
            }
        };
        // The radio buttons get a click listener rather than a change listener; each click
        // re-reads all four.
        for (int id : new int[] {R.id.order_buy, R.id.order_sell, R.id.order_open, R.id.order_close}) {
            rootView.findViewById(id).setOnClickListener(state);
        }
        positionList = (TradePositionChiCangView) rootView.findViewById(R.id.order_positions);
        positionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                positionAction(position, false).showConfirm();
            }
        });
        positionList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                positionAction(position, true).showConfirm();
                return true;
            }
        });
        entrustList = (ListView) rootView.findViewById(R.id.order_entrusts);
        // Shares the activity's entrust data with this panel's handler.
        entrustAdapter = new OrderCancelAdapter(activity, detailActivity.entrustData, handler);
        entrustList.setAdapter(entrustAdapter);
        // refreshQuote needs nameView, input and submitButton already found; switchTab without
        // reload only sets the positions list visible.
        refreshQuote();
        switchTab("position", false);
        return rootView;
    }

    // Close all (ClosePositionAction) or quick reverse (OrderConfirmCallback) of a position row; both show the
    // last argument in the confirm dialog's name column and the one before it in its quantity column.
    private DialogCallback positionAction(int index, boolean reverse) {
        // Moves the shared cursor of positions, which refreshPositions also feeds to the list
        // view, so the row index matches.
        positions.select(index);
        String name = positions.getString(64);
        String amount = positions.getString(135);
        return reverse ? new OrderConfirmCallback(this, index, amount, name) : new ClosePositionAction(this, index, amount, name);
    }

    // The price line opens the option's quote; the name opens the contract picker.
    @Override
    public void onClick(View v) {
        // Without a chosen contract no quote popup is shown.
        if (selectedRecord == null) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.order_trend_dialog, null);
        // The popup and its dialog use the parent activity as context, as reloadAll's progress
        // dialog does.
        tipWindow = new QuotePopupDialog(activity.getParent(), 0);
        tipWindow.quoteView = (com.galrero.mhdcx.view.QuoteView) view.findViewById(R.id.order_trend_quote);
        tipWindow.priceText1 = (TextView) view.findViewById(R.id.order_trend_price1);
        tipWindow.changeText1 = (TextView) view.findViewById(R.id.order_trend_change1);
        tipWindow.priceText2 = (TextView) view.findViewById(R.id.order_trend_price2);
        tipWindow.changeText2 = (TextView) view.findViewById(R.id.order_trend_change2);
        view.findViewById(R.id.order_trend_close).setOnClickListener(tipWindow);
        AccountRecord underlying = new AccountRecord();
        // When the underlying is not found, setQuotes gets null for it.
        if (!app.underlyingStore.lookupInto(underlying, priceInfo.option.underlyingMarket, priceInfo.option.underlyingCode, false)) {
            underlying = null;
        }
        tipWindow.dialog = new Dialog(activity.getParent());
        tipWindow.dialog.setContentView(view);
        tipWindow.setQuotes(priceInfo, underlying);
        tipWindow.dialog.show();
    }

    // The chosen option becomes the order's contract.
    public void refreshQuote() {
        ContractInfo contract = app.getLastStock();
        if (contract == null) {
            selectedRecord = null;
            nameView.setText("--");
        } else {
            // A new record is built, and a quote requested, only when the contract code changed;
            // choosing the same contract again keeps the record.
            if (selectedRecord == null || !selectedRecord.name.equals(contract.code)) {
                selectedRecord = new QuoteRecord();
                // code holds the market code, name the contract code and exchange the contract
                // name; the check above compares name.
                selectedRecord.code = QuoteBook.marketCodeOf(contract.market);
                selectedRecord.name = contract.code;
                selectedRecord.exchange = contract.name;
                detailActivity.currentRecord = selectedRecord;
                detailActivity.updateRecord(selectedRecord);
                // Keeps the id returned by requestQuote in slot 2 of the activity's request codes.
                detailActivity.requestCodes[2] = detailActivity.requestQuote();
            }
            nameView.setText(contract.name + " " + contract.code);
        }
        refreshPrice(false);
    }

    public void refreshPrice(boolean pushed) {
        // A preset's text is written only while a preset is chosen; a typed price (-1) is left
        // alone, and the null check covers calls before the view exists.
        if (selectedIndex != -1 && input != null) {
            input.setText(PriceKeyboardPopup.presets[selectedIndex]);
        }
        updateState();
    }

    public void updateInput(String text, boolean replace) {
        if (replace) {
            // A replaced price counts as typed, so updateState takes the field's text.
            selectedIndex = -1;
            input.setText(text);
        }
        refreshInput();
        updateState();
    }

    void setPrice(String text) {
        input.setText(text);
    }

    // The reset view shows while the price is not preset 0; the keypad follows a typed price.
    void refreshInput() {
        // The reset view shows for presets 1 and 2 and for a typed price.
        resetView.setVisibility(selectedIndex != 0 ? View.VISIBLE : View.GONE);
        if (keypad != null && selectedIndex == -1) {
            // Clears the keypad's highlighted preset once a price is typed.
            keypad.selected = -1;
        }
    }

    void updateKeyboard() {
        // Puts the caret after the last character.
        input.setSelection(input.getText().length());
    }

    /**
     * Writes the entered order into selectedRecord: 54/63 contract, 112 buy '0'/sell '1', 117 open
     * '0'/close '1', 130 quantity, 129 price and 127 type ('0' limit; 'r' SH or 'w' SZ for
     * 全额成交或撤销), 52/161 from the shareholder table.
     */
    void updateState() {
        // Called before onCreateView, there is nothing to update.
        if (submitButton == null) {
            return;
        }
        // The confirm preference is read again on each update.
        confirm = TradePrefs.getInstance().isTradeOrderConfirm();
        if (selectedRecord == null) {
            submitButton.setEnabled(false);
            return;
        }
        selectedRecord.flag = buyButton.isChecked() ? '0' : '1';
        selectedRecord.side = openButton.isChecked() ? '0' : '1';
        selectedRecord.quantity = amountInput.getText().toString();
        selectedRecord.summary = app.quoteBook.findShareholder(selectedRecord.code);
        selectedRecord.label = app.quoteBook.findSeat(selectedRecord.code);
        // A preset is turned into a price from priceInfo's quote and the buy/sell flag; a typed
        // price is taken as it stands.
        String price = selectedIndex == -1 ? input.getText().toString()
                : priceText(selectedIndex, priceInfo, selectedRecord.flag);
        // Fill-or-kill leaves the price empty; status is 'w' for market id 1021 and 'r' for any
        // other.
        if (foxChecked || price.equals(FOK)) {
            selectedRecord.market = "";
            selectedRecord.status = QuoteBook.marketIdOf(selectedRecord.code) == 1021 ? 'w' : 'r';
        } else {
            selectedRecord.market = price;
            selectedRecord.status = '0';
        }
        // && binds tighter than ||: a preset always passes, a typed price needs a keypad whose
        // check returns 0.
        boolean priceOk = selectedIndex != -1 || keypad != null && keypad.check() == 0;
        // E.g. preset 0 with quantity "3" enables submit, a typed "0.12" with no keypad does not;
        // isAutoEnabled only tests selectedRecord, which is non-null here.
        submitButton.setEnabled(priceOk && NumberUtil.toInt(selectedRecord.quantity) > 0
                && (!manualMode || isAutoEnabled(this)));
    }

    void setEnabledState(boolean enabled) {
        positionList.setEnabled(enabled);
        entrustList.setEnabled(enabled);
    }

    // "position" or "entrust" below the order entry.
    void switchTab(String tab, boolean reload) {
        // Any tab name other than "entrust" shows the positions.
        showEntrusts = tab.equals("entrust");
        positionList.setVisibility(showEntrusts ? View.GONE : View.VISIBLE);
        entrustList.setVisibility(showEntrusts ? View.VISIBLE : View.GONE);
        if (reload) {
            refreshPositions();
            refreshEntrusts();
        }
    }

    void loadTabData() {
        // Reloads only the visible tab, then re-enables the lists that setEnabledState(false)
        // turned off.
        if (showEntrusts) {
            detailActivity.queryEntrusts();
        } else {
            detailActivity.refresh();
        }
        setEnabledState(true);
    }

    // Funds, positions, entrusts and the available amounts, under a short progress dialog.
    void reloadAll() {
        // The dialog is left to a task scheduled 1000 ms later with this panel.
        progressDialog = ProgressDialog.show(activity.getParent(), "", "正在查询...");
        new Timer().schedule(new DismissTimerTask(this), 1000L);
        detailActivity.refresh();
        detailActivity.queryEntrusts();
    }

    void reloadView() {
        detailActivity.refresh();
    }

    void handleOrderReply(Message msg) {
        // The message is not read; any reply reloads everything.
        reloadAll();
    }

    // The available funds (56) of the funds table beside the account.
    public void refreshFunds() {
        // A fresh funds table each call; 56 is read from its current row.
        HoldingData funds = new HoldingData();
        app.quoteBook.readFunds(funds);
        ((TextView) rootView.findViewById(R.id.order_account)).setText(app.quoteBook.loginAccount + "  可用 "
                + funds.getString(56));
    }

    public void refreshAvailableAmount() {
        if (selectedRecord != null) {
            detailActivity.queryMaxAmounts(selectedRecord);
        }
    }

    // Buy open, sell open, buy close, sell close.
    public void setMaxAmounts(int[] amounts) {
        // amounts needs at least four entries; e.g. {10, 0, 2, 0} gives "可买开 10  可卖开 0  可买平 2  可卖平
        // 0".
        statusView.setText(String.format("可买开 %d  可卖开 %d  可买平 %d  可卖平 %d", amounts[0], amounts[1], amounts[2],
                amounts[3]));
    }

    public void refreshPositions() {
        // Refills the same table that positionAction selects rows from.
        app.quoteBook.readPositions(positions);
        positionList.updatePositions(app, positions);
    }

    public void refreshEntrusts() {
        entrustAdapter.notifyDataSetChanged();
    }

    public void onEntrustSuccess() {
        detailActivity.refresh();
    }

    public boolean isStrategyMode() {
        return strategyMode;
    }

    // The strategy's codes are queried once, a second after its orders went out.
    public void onStrategyOrdersSent() {
        // A new timer each call; the query task runs 1000 ms later.
        batchTimer = new Timer();
        batchTimer.schedule(new BatchQueryTask(this), 1000L);
    }

    /**
     * The price text of a price type (0 对手价: ask 1 to buy, bid 1 to sell; 1 最新价; 2 市价, which
     * gives "全额成交或撤销").
     */
    static String priceText(int type, AccountRecord record, char flag) {
        // The market type needs no quote and returns the fill-or-kill text.
        if (type == 2) {
            return FOK;
        }
        // Type 1 takes the last price; any other type takes ask 1 to buy ('0') or bid 1 to sell.
        int price = type == 1 ? record.quote.currentPrice
                : flag == '0' ? record.quote.askPrices[0] : record.quote.bidPrices[0];
        // Prices are integers scaled by priceUnit, or by 10000 when it is 0; e.g. 1234 with
        // priceUnit 0 gives "0.1234", with priceUnit 1000 "1.2340".
        return String.format("%.4f", price / (record.priceUnit == 0 ? 10000.0 : record.priceUnit));
    }

    // Orders may be sent in manual mode only with a contract chosen.
    static boolean isAutoEnabled(OrderPanel panel) {
        // True whenever a contract is chosen.
        return panel.selectedRecord != null;
    }

    /**
     * Sets the flag and re-runs updateState, so fill-or-kill applies at once.
     */
    static void setFoxState(OrderPanel panel, boolean fok) {
        panel.foxChecked = fok;
        panel.updateState();
    }

    // After a submit: the keypad closes and the entered order is shown again.
    static void refreshPanel(OrderPanel panel, Activity parent) {
        // The keypad is null until it was first opened.
        if (panel.keypad != null) {
            panel.keypad.dismiss();
        }
        panel.updateState();
    }
}
