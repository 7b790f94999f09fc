/*
 * Shows an account's funds summary and position table, and works out a profit total from option
 * prices. Funds and positions are read from app.quoteBook into HoldingData objects.
 * app.quoteBook.items decides the label and the funds field of each of six slots, and a profit
 * slot is recomputed over every position. The host activity must implement TradeCallback, which
 * gets refresh and progress calls from pull-to-refresh and has its item list cleared on each
 * reload. onResume and becoming visible both reload funds and positions, then redraw the panels.
 */
package com.galrero.mhdcx.trade;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.quote.model.HoldingData;
import com.galrero.mhdcx.quote.model.ParamData;
import com.galrero.mhdcx.quote.model.QuoteBook;
import com.galrero.mhdcx.tools.NumberUtil;
import com.galrero.mhdcx.tools.StockFormatUtil;
import com.galrero.mhdcx.ui.trade_activity.TradeCallback;
import com.galrero.mhdcx.view.DownPullToRefreshView;
import com.galrero.mhdcx.view.TradePositionChiCangView;

import java.util.ArrayList;

public final class PositionFragment extends Fragment {
    private boolean initialized = false;
    private View rootView;

    /**
     * Package-visible so that HeaderRefreshListener and UpdateTimeRunnable can post to it, stamp
     * the update time and end the refresh.
     */
    DownPullToRefreshView refreshView;

    private Activity host;
    private MyApp app;
    private HoldingData data;

    /**
     * Set only in onAttach; HeaderRefreshListener checks it for null, but clearPositions uses it
     * directly.
     */
    TradeCallback listener;

    private TradePositionChiCangView chiCangView;

    private TextView[] nameViews;
    private TextView[] valueViews;
    /**
     * Funds rows: created when missing and refilled in place by reloadFunds.
     */
    private HoldingData funds;
    private LinearLayout layout;

    /**
     * app must be supplied here, because every method reads quoteBook or optionStore from it.
     */
    public PositionFragment(MyApp myApp) {
        super();
        app = myApp;
    }

    // The system restores the fragment through this constructor.
    public PositionFragment() {
        this(MyApp.getInstance());
    }

    private void reloadAll() {
        reloadFunds();
        fetchPositions();
    }

    private void clearPositions() {
        // Passes null to the host's setItems; this depends on onAttach having set listener.
        listener.setItems((ArrayList<?>) null);
    }

    public void fetchPositions() {
        // Fills data in place, and refreshChiCang passes that same object to the position panel.
        app.quoteBook.readPositions(data);
    }

    public void refreshPanels() {
        updateValues();
        refreshChiCang();
    }

    public void refreshChiCang() {
        if (chiCangView != null) {
            chiCangView.updatePositions(app, data);
        }
    }

    public void updateValues() {
        // Before onCreateView has run, valueViews does not exist, so the method returns without
        // doing anything.
        if (initialized) {
            // onCreateView normally creates funds; this branch creates it and reads funds once for
            // a call that finds it missing.
            if (funds == null) {
                funds = new HoldingData();
                app.quoteBook.readFunds(funds);
            }

            // With no funds rows, every shown slot gets "--" and nothing else is computed.
            if (funds.count <= 0) {
                for (int i = 0; i < app.quoteBook.items.size() && i < valueViews.length; ++i) {
                    valueViews[i].setText("--");
                }
                return;
            }

            // The number of slots is the smaller of the item count and six, so extra items are not
            // shown.
            for (int i = 0; i < app.quoteBook.items.size() && i < valueViews.length; ++i) {
                ParamData param = (ParamData) app.quoteBook.items.get(i);
                // An item whose sizes[0] is 141 is the profit slot. Every other item passes
                // sizes[0] and sizes[1] to funds.getFormatted.
                if (param.sizes[0] == 141) {
                    // 盈亏
                    double profit = 0.0D;
                    // Positions are read fresh into a new object each time, separate from data.
                    HoldingData pos = new HoldingData();
                    app.quoteBook.readPositions(pos);
                    for (int j = 0; j < pos.count; ++j) {
                        pos.select(j);
                        String code = pos.getString(54);
                        String name = pos.getString(63);
                        int market = QuoteBook.marketIdOf(code);
                        AccountRecord rec = new AccountRecord();
                        // Looks up the option record by market id and name; its price ratio and
                        // detail.volume feed the profit term.
                        app.optionStore.lookupInto(rec, (short) market, name, false);

                        float lastPrice = StockFormatUtil.getPriceRatio(rec);
                        float costPrice = NumberUtil.parseFloat(pos.getString(136));
                        float amount = NumberUtil.parseFloat(pos.getString(135));

                        // A field 112 that parses to 0 counts last − cost; any other value counts
                        // cost − last. Each term is scaled by volume and field 135. Example: last
                        // 1.2, cost 1.0, volume 10 and amount 100 give 200.00.
                        if (NumberUtil.parseFloat(pos.getString(112)) == 0.0f) {
                            profit += (lastPrice - costPrice) * rec.detail.volume * amount;
                        } else {
                            profit += (costPrice - lastPrice) * rec.detail.volume * amount;
                        }
                    }
                    // Shown with two decimals, with a text colour that follows the sign of the
                    // total.
                    valueViews[i].setText(String.format("%.2f", profit));
                    valueViews[i].setTextColor(StockFormatUtil.colorOfSign((float) profit));
                } else {
                    String value = funds.getFormatted(param.sizes[0], param.sizes[1]);
                    // Null or empty field text is shown as "--".
                    if (value == null || value.isEmpty()) {
                        value = "--";
                    }
                    valueViews[i].setText(value);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.trade_position_fragment, container, false);

        // data and funds are created only when missing, so they are kept when the view is inflated
        // again.
        if (data == null) {
            data = new HoldingData();
        }

        if (funds == null) {
            funds = new HoldingData();
        }

        nameViews = new TextView[]{
                (TextView) rootView.findViewById(R.id.tv_zj_name0),
                (TextView) rootView.findViewById(R.id.tv_zj_name1),
                (TextView) rootView.findViewById(R.id.tv_zj_name2),
                (TextView) rootView.findViewById(R.id.tv_zj_name3),
                (TextView) rootView.findViewById(R.id.tv_zj_name4),
                (TextView) rootView.findViewById(R.id.tv_zj_name5)};

        valueViews = new TextView[]{
                (TextView) rootView.findViewById(R.id.tv_zj_0),
                (TextView) rootView.findViewById(R.id.tv_zj_1),
                (TextView) rootView.findViewById(R.id.tv_zj_2),
                (TextView) rootView.findViewById(R.id.tv_zj_3),
                (TextView) rootView.findViewById(R.id.tv_zj_4),
                (TextView) rootView.findViewById(R.id.tv_zj_5)};

        // Labels come from the same item list in the same order as updateValues, so name slot i
        // matches value slot i.
        for (int i = 0; i < app.quoteBook.items.size() && i < nameViews.length; ++i) {
            ParamData p = (ParamData) app.quoteBook.items.get(i);
            nameViews[i].setText(p.name);
        }

        if (chiCangView == null) {
            // The position panel is looked up inside the trade_chicang_panel container.
            chiCangView = (TradePositionChiCangView) rootView.
                    findViewById(R.id.trade_chicang_panel).
                    findViewById(R.id.layout_positionchicang);
        }

        layout = (LinearLayout) rootView.findViewById(R.id.llayout_position);
        layout.setOnTouchListener(new ConsumeTouchListener(this));

        refreshView = (DownPullToRefreshView) rootView.findViewById(R.id.position_refreshview);
        refreshView.setOnHeaderRefreshListener(new HeaderRefreshListener(this));
        refreshView.setOnFooterRefreshListener(new FooterRefreshListener(this));

        // Set last, so updateValues touches the views only after every lookup above is done.
        initialized = true;

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        host = activity;
        try {
            // A host that does not implement TradeCallback fails here with a ClassCastException.
            listener = (TradeCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When shown again, funds and positions are reloaded and the panels redrawn, then the
        // host's item list is cleared.
        if (!hidden) {
            reloadAll();
            refreshPanels();
            clearPositions();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Runs the same reload as when the fragment is shown, skipped while hidden.
        if (!isHidden()) {
            reloadAll();
            refreshPanels();
            clearPositions();
        }
        super.onResume();
    }

    /**
     * Re-reads the funds reply into the existing funds rows, which updateValues displays.
     */
    public void reloadFunds() {
        app.quoteBook.readFunds(funds);
    }
}
