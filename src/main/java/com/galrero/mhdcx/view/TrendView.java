/*
 * Plots each list in lines against the record at the same index, so records needs at least as many
 * entries as lines. reset fixes the vertical range from the points held, and onDraw maps time to x
 * by trading minute and percent change to y. Points added later do not rescale until reset runs.
 */
package com.galrero.mhdcx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.galrero.mhdcx.data.AccountRecord;

import java.util.ArrayList;

/**
 * Intraday trend lines (points int[]{hhmmss, price}) as percent change from each record's previous
 * close, over the 240 trading minutes. One line for a trend, two for the option/underlying compare.
 */
public class TrendView extends View {
    /**
     * COLORS[i] colors line i, so lines can hold at most two lists.
     */
    private static final int[] COLORS = {0xFFFB494C, 0xFF2B5C9E};
    public ArrayList[] lines = {new ArrayList()};
    public AccountRecord[] records = new AccountRecord[1];
    private float low, high;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2);
    }

    public void setRecords(AccountRecord option, AccountRecord stock) {
        records = new AccountRecord[] {option, stock};
        reset();
        refresh();
    }

    /**
     * Scales the vertical axis to the points now held.
     */
    public void reset() {
        // Starting at -1 and 1 keeps the span at least 2, so onDraw never divides by zero; points
        // reaching +3% and -0.5% give low -1, high 3.
        low = -1;
        high = 1;
        for (int i = 0; i < lines.length; i++) {
            for (int j = 0; j < lines[i].size(); j++) {
                float p = percent(i, (int[]) lines[i].get(j));
                low = Math.min(low, p);
                high = Math.max(high, p);
            }
        }
    }

    public void refresh() {
        invalidate();
    }

    private float percent(int line, int[] point) {
        AccountRecord record = records[line];
        // With no previous close, the line's first point is the base, so the line starts at 0%;
        // base 2000 and price 2100 give 5%.
        int base = record == null || record.quote.preClosePrice == 0 ? ((int[]) lines[line].get(0))[1] : record.quote.preClosePrice;
        return base == 0 ? 0 : (point[1] - base) * 100f / base;
    }

    // Trading minute of hhmmss: 09:30-11:30 is 0-120, 13:00-15:00 is 120-240.
    private static int minute(int time) {
        // 103015 gives 10*60+30 = 630, minute 60; 133000 gives 810, minute 150; 12:00 falls in the
        // break and gives 120; times outside the session clamp to 0 or 240.
        int m = time / 10000 * 60 + time / 100 % 100;
        return Math.max(0, Math.min(240, m <= 690 ? m - 570 : Math.max(120, m - 660)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        for (int i = 0; i < lines.length; i++) {
            paint.setColor(COLORS[i]);
            for (int j = 1; j < lines[i].size(); j++) {
                int[] a = (int[]) lines[i].get(j - 1), b = (int[]) lines[i].get(j);
                canvas.drawLine(w * minute(a[0]) / 240, h * (high - percent(i, a)) / (high - low),
                        w * minute(b[0]) / 240, h * (high - percent(i, b)) / (high - low), paint);
            }
        }
    }
}
