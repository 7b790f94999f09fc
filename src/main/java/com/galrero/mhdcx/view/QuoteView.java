package com.galrero.mhdcx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.tools.StockFormatUtil;

/**
 * Two quotes, an option and its underlying, as a line each: name, price and change.
 */
public class QuoteView extends TextView {
    private AccountRecord first;
    private AccountRecord second;

    public QuoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(AccountRecord first, AccountRecord second) {
        this.first = first;
        this.second = second;
    }

    public void updateDisplay() {
        setText(line(first) + "\n" + line(second));
    }

    private static String line(AccountRecord record) {
        if (record == null) {
            return "--";
        }
        return record.name + "  " + StockFormatUtil.formatField(record, 22) + "  "
                + StockFormatUtil.formatField(record, 5);
    }
}
