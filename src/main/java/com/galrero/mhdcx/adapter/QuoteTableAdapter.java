/*
 * Binds a list of AccountRecord rows to a nine-cell quote table whose cell widths come from the
 * screen width. When a row view is first built, each cell is looked up, assigned to the holder and
 * sized. The wide flag reverses which layout item feeds which holder cell, so the same data
 * appears in mirrored column order. Each bind formats the cells through StockFormatUtil and looks
 * up the row's underlying record in app.underlyingStore for three of them. It then sets the row
 * background by comparing the row's position with highlightRow.
 */
package com.galrero.mhdcx.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.tools.StockFormatUtil;

import java.util.ArrayList;

public final class QuoteTableAdapter extends BaseAdapter
{
    /**
     * Raw list. getView casts each element to AccountRecord.
     */
    private ArrayList items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * When true, holder cells cell1 to cell9 map to layout items hv_item9 down to hv_item1. The
     * highlight colors before and after the highlighted row are also swapped compared with the
     * narrow mode.
     */
    private boolean wide=false;
    /**
     * The constructor overwrites this default. It must be at least 2, because the last cell
     * divides by columns - 1 and integer division by zero throws ArithmeticException.
     */
    private int columns=5;
    /**
     * Read once at construction, so cell widths follow the screen width seen then, not any later
     * change.
     */
    private DisplayMetrics metrics;
    private MyApp app;
    /**
     * Holds the row being bound and is overwritten on every getView call.
     */
    private AccountRecord rowData;

    public QuoteTableAdapter(MyApp app, Context ctx, ArrayList items, boolean wide, int columns )
    {
        this.items = items;
        this.wide=wide;

        this.inflater=LayoutInflater.from(ctx);
        this.context=ctx;
        this.metrics = StockFormatUtil.getDisplayMetrics2(this.context);
        this.app=app;
        this.columns=columns;
    }

    /**
     * 高亮行的位置
     */
    private int highlightRow=0;
    /**
     * Only stores the row that gets the highlight drawable, so it takes effect when rows are bound
     * again. The value defaults to 0, so until it is set the first row is highlighted and every
     * other row takes the after-row color.
     */
    public void setHighlightRow(int value)
    {
        highlightRow=value;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        QuoteViewHolder viewHolder = null;
        if (convertView == null)
        {
            // A new row is built while holding the adapter's lock. Recycled views skip this block
            // and reuse the holder from their tag.
            synchronized (this)
            {
                viewHolder = new QuoteViewHolder(this);
                convertView = inflater.inflate(R.layout.hv_item_data,null);
                if (wide)
			    {
                    viewHolder.cell1 = (TextView) convertView.findViewById(R.id.hv_item9);
                    ViewGroup.LayoutParams   lp= viewHolder.cell1.getLayoutParams();
                    // Each of the first eight cells gets widthPixels / columns. For example, a
                    // width of 1080 px with 5 columns gives each cell 216 px.
                    lp.width = metrics.widthPixels / columns;
                    viewHolder.cell1.setLayoutParams(lp);
                    viewHolder.cell2 = (TextView) convertView.findViewById(R.id.hv_item8);
                    lp= viewHolder.cell2.getLayoutParams();
                    lp.width = metrics.widthPixels / columns;
                    viewHolder.cell2.setLayoutParams(lp);
                    viewHolder.cell3 = (TextView) convertView.findViewById(R.id.hv_item7);
                    lp= viewHolder.cell3.getLayoutParams();
                    lp.width = metrics.widthPixels / columns;
                    viewHolder.cell3.setLayoutParams(lp);
                    viewHolder.cell4 = (TextView) convertView.findViewById(R.id.hv_item6);
                    lp= viewHolder.cell4.getLayoutParams();
                    lp.width = metrics.widthPixels / columns;
                    viewHolder.cell4.setLayoutParams(lp);
                    viewHolder.cell5 = (TextView) convertView.findViewById(R.id.hv_item5);
                    lp= viewHolder.cell5.getLayoutParams();
                    lp.width = metrics.widthPixels / columns;
                    viewHolder.cell5.setLayoutParams(lp);
                    viewHolder.cell6 = (TextView) convertView.findViewById(R.id.hv_item4);
                    lp= viewHolder.cell6.getLayoutParams();
                    lp.width = metrics.widthPixels / columns;
                    viewHolder.cell6.setLayoutParams(lp);
                    viewHolder.cell7 = (TextView) convertView.findViewById(R.id.hv_item3);
                    lp= viewHolder.cell7.getLayoutParams();
                    lp.width = metrics.widthPixels / columns;
                    viewHolder.cell7.setLayoutParams(lp);
                    viewHolder.cell8 = (TextView) convertView.findViewById(R.id.hv_item2);
                    lp= viewHolder.cell8.getLayoutParams();
                    lp.width = metrics.widthPixels / columns;
                    viewHolder.cell8.setLayoutParams(lp);
                    viewHolder.cell9 = (TextView) convertView.findViewById(R.id.hv_item1);
                    lp= viewHolder.cell9.getLayoutParams();
                    // The last cell divides by one column fewer, so it is wider: 1080 px with 5
                    // columns gives it 1080 / 4 = 270 px. Integer division drops remainders, so
                    // 1080 px with 7 columns gives the other cells 154 px each.
                    lp.width = metrics.widthPixels / (columns - 1);
                    viewHolder.cell9.setLayoutParams(lp);

			    }
                else
			    {

                    // Narrow mode maps cell1 to cell9 directly onto hv_item1 to hv_item9, the
                    // reverse of the wide mapping.
                    viewHolder.cell1 = (TextView) convertView.findViewById(R.id.hv_item1);
                    ViewGroup.LayoutParams   lp= viewHolder.cell1.getLayoutParams();
                    lp.width = metrics.widthPixels / columns;
                    viewHolder.cell1.setLayoutParams(lp);
                    viewHolder.cell2 = (TextView) convertView.findViewById(R.id.hv_item2);
                    lp= viewHolder.cell2.getLayoutParams();
                    lp.width = metrics.widthPixels / columns;
                    viewHolder.cell2.setLayoutParams(lp);
                    viewHolder.cell3 = (TextView) convertView.findViewById(R.id.hv_item3);
                    lp= viewHolder.cell3.getLayoutParams();
                    lp.width = metrics.widthPixels / columns;
                    viewHolder.cell3.setLayoutParams(lp);
                    viewHolder.cell4 = (TextView) convertView.findViewById(R.id.hv_item4);
                    lp= viewHolder.cell4.getLayoutParams();
                    lp.width = metrics.widthPixels / columns;
                    viewHolder.cell4.setLayoutParams(lp);
                    viewHolder.cell5 = (TextView) convertView.findViewById(R.id.hv_item5);
                    lp= viewHolder.cell5.getLayoutParams();
                    lp.width = metrics.widthPixels / columns;
                    viewHolder.cell5.setLayoutParams(lp);
                    viewHolder.cell6 = (TextView) convertView.findViewById(R.id.hv_item6);
                    lp= viewHolder.cell6.getLayoutParams();
                    lp.width = metrics.widthPixels / columns;
                    viewHolder.cell6.setLayoutParams(lp);
                    viewHolder.cell7 = (TextView) convertView.findViewById(R.id.hv_item7);
                    lp= viewHolder.cell7.getLayoutParams();
                    lp.width = metrics.widthPixels / columns;
                    viewHolder.cell7.setLayoutParams(lp);
                    viewHolder.cell8 = (TextView) convertView.findViewById(R.id.hv_item8);
                    lp= viewHolder.cell8.getLayoutParams();
                    lp.width = metrics.widthPixels / columns;
                    viewHolder.cell8.setLayoutParams(lp);
                    viewHolder.cell9 = (TextView) convertView.findViewById(R.id.hv_item9);
                    lp= viewHolder.cell9.getLayoutParams();
                    // Gets the same wider share as in wide mode, but here it goes to hv_item9
                    // instead of hv_item1.
                    lp.width = metrics.widthPixels / (columns - 1);
                    viewHolder.cell9.setLayoutParams(lp);

			    }

                // Stored as the tag so that a recycled view returns this holder along with its
                // already-sized cells.
                convertView.setTag(viewHolder);
            }
        }
        else
        {
            viewHolder = (QuoteViewHolder) convertView.getTag();
        }


        // The cast assumes every element is an AccountRecord. Its contract supplies the market and
        // code for the underlying lookup below.
        rowData=(AccountRecord) items.get(position);

        // A new AccountRecord is filled from the underlying store with this row's underlying on each
        // bind; only the formatColumn calls use it.
        AccountRecord underlying = new AccountRecord();
        app.underlyingStore.lookup(underlying, rowData.contract.market, rowData.contract.code);

        // formatField turns a numbered field of the row into display text. The first three cells
        // all take their text color from field 5, so cell2 and cell3 are colored by the same value
        // as cell1.
        viewHolder.cell1.setText(StockFormatUtil.formatField(rowData, 5));
        viewHolder.cell1.setTextColor(StockFormatUtil.colorForField(rowData, 5));

        viewHolder.cell2.setText(StockFormatUtil.formatField(rowData, 17));
        viewHolder.cell2.setTextColor(StockFormatUtil.colorForField(rowData, 5));

        viewHolder.cell3.setText(StockFormatUtil.formatField(rowData, 23));
        viewHolder.cell3.setTextColor(StockFormatUtil.colorForField(rowData, 5));

        // Cells four to nine are never recolored here, so they keep the text color from the
        // layout.
        viewHolder.cell4.setText(StockFormatUtil.formatColumn(rowData, 304, underlying));
        viewHolder.cell5.setText(StockFormatUtil.formatField(rowData, 6));
        viewHolder.cell6.setText(StockFormatUtil.formatField(rowData, 305));
        viewHolder.cell7.setText(StockFormatUtil.formatField(rowData, 306));

        viewHolder.cell8.setText(StockFormatUtil.formatColumn(rowData, 300, underlying));
        viewHolder.cell9.setText(StockFormatUtil.formatColumn(rowData, 301, underlying));


        //高亮处理
        if (wide)
        {
            // Only positions inside items get a background. Any other position keeps whatever
            // background the recycled view already had.
            if ((position < 0) || (position >= items.size()))
            {
            }
            else
            {
                // Wide mode: the highlight row gets the drawable, rows after it get white, and
                // rows before it get the f7eeee color. For example, with highlightRow 3, rows 0 to
                // 2 are tinted, row 3 is highlighted, and row 4 onward is white.
                if (position >= highlightRow)
                {
                    if (position == highlightRow)
                    {
                        convertView.setBackgroundResource(R.drawable.t_offer_beside_xingquanjia_up_down);
                    }
                    else
                    {
                        convertView.setBackgroundResource(R.color.white);
                    }
                }
                else
                {
                    convertView.setBackgroundResource(R.color.t_offer_f7eeee);
                }
            }
        }
        else
        {
            if ((position < 0) || (position >= items.size()))
            {
            }
            else
            {
                // Narrow mode inverts the colors: rows before highlightRow are white and rows
                // after it are tinted. For example, with highlightRow 3, rows 0 to 2 are white,
                // row 3 is highlighted, and row 4 onward is tinted.
                if (position < highlightRow)
                {
                    convertView.setBackgroundResource(R.color.white);
                }
                else if (position == highlightRow)
                {
                    convertView.setBackgroundResource(R.drawable.t_offer_beside_xingquanjia_up_down);
                }
                else
                {
                    convertView.setBackgroundResource(R.color.t_offer_f7eeee);
                }
            }
        }

        return convertView;
    }
}
