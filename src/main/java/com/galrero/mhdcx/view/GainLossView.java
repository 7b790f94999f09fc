package com.galrero.mhdcx.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.galrero.mhdcx.adapter.GainLossAdapter;
import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.data.GainLossItem;

import java.util.ArrayList;

/**
 * Payoff chart of one option, drawn by ChartView. The scales follow the option's price and its
 * underlying's latest price in the app's stores; each setRecords recomputes and redraws.
 */
public final class GainLossView extends FrameLayout {
    // the axes match the drawn kink only when both factors are equal
    static float gainScaleFactor = 0.125F;
    static float priceScaleFactor = 0.125F;

    MyApp dataCenter;
    // the option and its underlying
    AccountRecord optionRecord;
    AccountRecord underlyingRecord;
    float volatilityFactor;
    GainLossItem totals = new GainLossItem();
    ArrayList curveData;
    // the scenario table's adapter, handed each new list by the DataLoad threads
    GainLossAdapter curveReceiver;
    float[] gainScale = new float[9];
    float[] priceScale = new float[7];
    float lossDepth;
    ChartView chartView;

    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                chartView.updateScale();
                chartView.layoutPlot();
                chartView.invalidate();
            }
        }
    };

    public GainLossView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setRecords(MyApp app, AccountRecord option, AccountRecord underlying, float factor) {
        dataCenter = app;
        optionRecord = option;
        underlyingRecord = underlying;
        volatilityFactor = factor;
        // The chart reads the records from its first layout on.
        if (chartView == null) {
            chartView = new ChartView(this, getContext());
            addView(chartView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        new CalcThread(this).start();
    }
}
