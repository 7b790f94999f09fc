/*
 * Shows a gain/loss analysis for one option. onCreate takes the option and underlying from the
 * static records, gives them to the chart and starts a query thread. onResume makes this
 * activity's handler the app's handler and subscribes both contracts. refreshHeader draws the two
 * price lines, showResult prints the weighted totals from analysisData, and refreshAnalysis reruns
 * the scenario work on a thread and resets the chart's records.
 */
package com.galrero.mhdcx.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.adapter.GainLossAdapter;
import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.data.GainLossItem;
import com.galrero.mhdcx.protocol.PacketBuilder;
import com.galrero.mhdcx.tools.StockFormatUtil;
import com.galrero.mhdcx.view.GainLossView;

import java.util.ArrayList;

/**
 * Gain/loss analysis of one option: eleven underlying price scenarios with their probability, P/L
 * per contract and return, the weighted totals and the payoff chart, rebuilt on every push.
 * The opener sets optionRecord to the option and stockRecord to its underlying, whose contract
 * holds the underlying's own market and code.
 */
public class GainLossAnalysisActivity extends BaseActivity {
    /**
     * Both must be set before the activity starts; onCreate dereferences optionRecord.quote and
     * onResume reads stockRecord.contract.
     */
    public static AccountRecord optionRecord;
    public static AccountRecord stockRecord;

    // volatility multiplier of the scenarios
    float analysisType = 1.0F;
    /**
     * Holds the probability, profit and return rate that showResult prints.
     */
    GainLossItem analysisData = new GainLossItem();
    ArrayList itemList;
    GainLossAdapter adapter;
    ListView listView;
    Handler handler;
    short optionMarket;
    String optionCode;
    GainLossView gainLossView;
    private TextView optionText, stockText, probabilityText, profitText, rateText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.gain_loss_analysis_activity);
        handler = new GainLossHandler(this);
        // The option's market and code are copied once here and reused for each onResume
        // subscription.
        optionMarket = optionRecord.quote.market;
        optionCode = optionRecord.quote.code;
        listView = (ListView) findViewById(R.id.gain_loss_list);
        optionText = (TextView) findViewById(R.id.gain_loss_option);
        stockText = (TextView) findViewById(R.id.gain_loss_stock);
        probabilityText = (TextView) findViewById(R.id.gain_loss_probability);
        profitText = (TextView) findViewById(R.id.gain_loss_profit);
        rateText = (TextView) findViewById(R.id.gain_loss_rate);
        gainLossView = (GainLossView) findViewById(R.id.gain_loss_chart);
        gainLossView.setRecords(app, optionRecord, stockRecord, analysisType);
        new GainLossQueryThread(this).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pushes reach this screen only while its handler is registered with the app.
        app.setHandler(handler);
        ArrayList contracts = new ArrayList();
        contracts.add(new ContractInfo(optionMarket, optionCode, "", optionRecord.name));
        // The underlying is subscribed by its contract's market and code, and the option by its
        // quote's.
        contracts.add(new ContractInfo(stockRecord.contract.market, stockRecord.contract.code, "", stockRecord.name));
        PacketBuilder.sendStockDetail(app.addressBook, contracts, contracts.size());
    }

    final void refreshHeader() {
        // Each line shows the name followed by fields 5 and 24 as StockFormatUtil formats them,
        // and is coloured by field 5.
        optionText.setText(String.format("%s  %s  %s", optionRecord.name, StockFormatUtil.formatField(optionRecord, 5), StockFormatUtil.formatField(optionRecord, 24)));
        optionText.setTextColor(StockFormatUtil.colorForField(optionRecord, 5));
        stockText.setText(String.format("%s  %s  %s", stockRecord.name, StockFormatUtil.formatField(stockRecord, 5), StockFormatUtil.formatField(stockRecord, 24)));
        stockText.setTextColor(StockFormatUtil.colorForField(stockRecord, 5));
    }

    static void showResult(GainLossAnalysisActivity act) {
        // Stored fractions print as percents with two decimals: a probability of 0.1234 shows as
        // "12.34%".
        act.probabilityText.setText(String.format("%.2f%s", act.analysisData.probability * 100.0F, "%"));
        act.profitText.setText(String.format("%.2f", act.analysisData.profit));
        act.rateText.setText(String.format("%.2f%s", act.analysisData.returnRate * 100.0F, "%"));
    }

    // The refresh thread needs the adapter; before the first result the query thread builds it.
    static void refreshAnalysis(GainLossAnalysisActivity act) {
        // Until the first result builds the adapter, the query thread runs again instead of the
        // refresh thread.
        if (act.adapter == null) {
            new GainLossQueryThread(act).start();
        } else {
            new GainLossRefreshThread(act).start();
        }
        // The chart is reset with the current records and multiplier on every call, whichever
        // thread was started.
        act.gainLossView.setRecords(act.app, optionRecord, stockRecord, act.analysisType);
    }
}
