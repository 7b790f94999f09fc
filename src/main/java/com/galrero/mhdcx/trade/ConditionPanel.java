/*
 * Builds the condition-order tab: the user taps a row of the positions list, picks up or down and
 * types a trigger price, and submit sends that to the quote connector. The lower list shows one of
 * three lists chosen by a radio group, and listMode records which. The public refresh and set
 * methods fill that list, but each shows its data only while listMode selects its list, so a reply
 * for another list is dropped. refreshPositions rebuilds the upper list from the activity's
 * position data.
 */
package com.galrero.mhdcx.trade;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.quote.model.HoldingData;
import com.galrero.mhdcx.ui.trade_activity.TradeDetailActivity;
import com.galrero.mhdcx.view.PriceKeyboardPopup;
import com.galrero.mhdcx.widget.AlertDialogBuilder;

import java.util.ArrayList;

/**
 * Condition orders (tab 3): a position picked from the list is closed when the last price rises to
 * (261 '1') or falls to ('2') the trigger price 230 (6100). Below, the waiting conditions (6102, a
 * tap cancels with 6101), the triggered ones (6107) and the history (6108).
 */
public final class ConditionPanel extends Fragment implements RadioGroup.OnCheckedChangeListener {
    // The price field is typed: the order panel's keypad sends its keys to the order panel.
    public PriceKeyboardPopup priceKeyboard;
    public PriceKeyboardPopup amountKeyboard;
    public AlertDialogBuilder confirmDialog;
    private TradeDetailActivity activity;
    private View root;
    /**
     * A copy of the activity's positions; row positions of the upper list index into it.
     */
    private HoldingData positions = new HoldingData();
    /**
     * Whatever show last displayed, so a tap on the lower list selects the matching row.
     */
    private HoldingData listData = new HoldingData();
    /**
     * Null until a position row is tapped; submit does nothing while it is null.
     */
    private HoldingData selected;
    /**
     * 0 waiting conditions, 1 triggered, 2 history; starts at 0.
     */
    private int listMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (TradeDetailActivity) getActivity();
        root = inflater.inflate(R.layout.trade_condition, container, false);
        ((ListView) root.findViewById(R.id.condition_positions)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A separate HoldingData is filled from positions and pointed at the tapped row,
                // so the picked contract keeps its own current row when refreshPositions later
                // moves the cursor of positions.
                selected = new HoldingData();
                selected.copyFrom(positions);
                selected.select(position);
                ((TextView) root.findViewById(R.id.condition_contract)).setText(selected.getString(64) + " " + selected.getString(63));
            }
        });
        ((ListView) root.findViewById(R.id.condition_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only waiting conditions can be cancelled; in the triggered and history lists a
                // tap does nothing.
                if (listMode == 0) {
                    listData.select(position);
                    activity.app.quoteConnector.sendCancelCondition(listData.getString(54), listData.getString(65),
                            listData.getString(52), listData.getString(161), listData.getString(162));
                }
            }
        });
        root.findViewById(R.id.condition_submit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selected != null) {
                    // Up sends '1', anything else '2'; the price text goes out as typed.
                    boolean up = ((RadioGroup) root.findViewById(R.id.condition_type)).getCheckedRadioButtonId() == R.id.condition_up;
                    activity.app.quoteConnector.sendConditionOrder(selected.getString(54), selected.getString(63),
                            ((EditText) root.findViewById(R.id.condition_price)).getText().toString(),
                            selected.getString(52), selected.getString(161), up ? "1" : "2");
                }
            }
        });
        ((RadioGroup) root.findViewById(R.id.condition_lists)).setOnCheckedChangeListener(this);
        refreshPositions();
        return root;
    }

    // The list switch asks for its list, and for the positions the triggered orders change.
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the orders and triggered buttons is taken as history (2).
        listMode = checkedId == R.id.condition_list_orders ? 0 : checkedId == R.id.condition_list_triggered ? 1 : 2;
        // Empties the list at once so rows of the previous list are not shown, or tapped to
        // cancel, while the new reply is awaited.
        show(new HoldingData());
        if (listMode == 0) {
            // The waiting list is asked for through the activity; the other two by request code
            // 6107 or 6108 with no parameters.
            activity.queryConditionOrders();
        } else {
            activity.app.quoteConnector.sendRequest(listMode == 1 ? 6107 : 6108, null);
        }
        activity.refresh();
    }

    public void refreshPositions() {
        // Returns early so the method can be called before the view exists.
        if (root == null) {
            return;
        }
        positions.copyFrom(activity.positionData);
        ArrayList rows = new ArrayList();
        // Each row reads name, side and amount; e.g. 112 "0" and 135 "5" give "name  权利仓  5张", any
        // other 112 gives 义务仓.
        for (int i = 0; i < positions.count; i++) {
            positions.select(i);
            rows.add(positions.getString(64) + (positions.getString(112).equals("0") ? "  权利仓  " : "  义务仓  ")
                    + positions.getString(135) + "张");
        }
        ((ListView) root.findViewById(R.id.condition_positions)).setAdapter(new ArrayAdapter(activity,
                android.R.layout.simple_list_item_1, rows));
    }

    // 6103 answered: the waiting conditions of the picked contract, all without one (6102).
    public void refreshConditionOrders() {
        // With no contract picked, empty strings ask for the conditions of every contract.
        if (selected == null) {
            activity.app.quoteConnector.sendQueryConditions("", "", "", "");
        } else {
            activity.app.quoteConnector.sendQueryConditions(selected.getString(63), selected.getString(54),
                    selected.getString(52), selected.getString(161));
        }
    }

    public void refreshTriggeredOrders() {
        if (listMode == 1) {
            // A fresh table each time, filled from the quote book; show makes it the new listData.
            HoldingData data = new HoldingData();
            activity.app.quoteBook.readTriggeredConditions(data);
            show(data);
        }
    }

    public void refreshConditionHistory() {
        if (listMode == 2) {
            HoldingData data = new HoldingData();
            activity.app.quoteBook.readClosed(data);
            show(data);
        }
    }

    public void setConditionOrderData(HoldingData data) {
        if (listMode == 0) {
            show(data);
        }
    }

    // Rows: name, condition, trigger price, status and, once triggered, the order no.
    private void show(HoldingData data) {
        // Replaced before the view check, so cancel taps index into this data even if it was never
        // drawn.
        listData = data;
        ArrayList rows = new ArrayList();
        for (int i = 0; i < data.count; i++) {
            data.select(i);
            // E.g. 261 "1", 230 "0.1500" and an empty 160 give "code name ≥ 0.1500 status" with no
            // order number; any 261 other than "1" shows ≤.
            rows.add(data.getString(65) + " " + data.getString(64) + (data.getString(261).equals("1") ? " ≥ " : " ≤ ")
                    + data.getString(230) + " " + data.getString(157)
                    + (data.getString(160).length() > 0 ? " 委托" + data.getString(160) : ""));
        }
        // show can run from the refresh methods before onCreateView; then only listData changes.
        if (root != null) {
            ((ListView) root.findViewById(R.id.condition_list)).setAdapter(new ArrayAdapter(activity,
                    android.R.layout.simple_list_item_1, rows));
        }
    }
}
