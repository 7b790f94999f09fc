/*
 * Builds a monospaced text table. setRecords only stores the two records, and refresh rebuilds the
 * whole text: a header row, then one row per FIELDS entry with each cell from
 * StockFormatUtil.formatField. A change to the records shows only after the next refresh.
 */
package com.galrero.mhdcx.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.tools.StockFormatUtil;

/**
 * Quote panel of an option and its underlying side by side, one field a line.
 */
public class QuoteView extends TextView {
    private static final String[] LABELS = {"最新", "涨跌", "涨幅", "开盘", "最高", "最低", "买一", "卖一", "成交量", "持仓量"};
    /**
     * Parallel to LABELS: row i shows field FIELDS[i] of each record, so both arrays must keep the
     * same length and order.
     */
    private static final int[] FIELDS = {5, 17, 24, 4, 2, 3, 72, 73, 6, 8};
    private AccountRecord option;
    private AccountRecord stock;

    public QuoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.MONOSPACE);
    }

    public void setRecords(AccountRecord option, AccountRecord stock) {
        this.option = option;
        this.stock = stock;
    }

    /**
     * Redraws from the records last set; a null record shows "--".
     */
    public void refresh() {
        // The label is left-aligned in 6 characters and each value right-aligned in 12, which
        // lines the columns up only under the monospace face.
        StringBuilder text = new StringBuilder(String.format("%-6s%12s%12s", "", "期权", "标的"));
        for (int i = 0; i < FIELDS.length; i++) {
            text.append(String.format("\n%-6s%12s%12s", LABELS[i], cell(option, FIELDS[i]), cell(stock, FIELDS[i])));
        }
        setText(text);
    }

    private static String cell(AccountRecord record, int field) {
        return record == null ? "--" : StockFormatUtil.formatField(record, field);
    }
}
