/*
 * Shows a list of strings with one label per row. The row at selectedIndex gets a highlight
 * drawable and every other row gets a plain color. Row views are inflated once and reused through
 * a SimpleTextViewHolder tag. Backgrounds are reset on each bind, so a recycled row never keeps a
 * stale highlight.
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
import com.galrero.mhdcx.tools.StockFormatUtil;

import java.util.ArrayList;

public final class SimpleTextAdapter extends BaseAdapter
{
    private ArrayList items;

    private Context context;
    private DisplayMetrics metrics;
    private LayoutInflater inflater;
    /**
     * Defaults to 0, so the first row is highlighted until setSelectedIndex is called. A negative
     * or too-large index highlights no row.
     */
    private int selectedIndex;

    public SimpleTextAdapter(Context ctx, ArrayList dataArray)
    {
        this.context = ctx;
        this.inflater = LayoutInflater.from(this.context);
        this.items = dataArray;
        this.metrics = StockFormatUtil.getDisplayMetrics2(this.context);
    }

    /**
     * Only stores the index, so the highlight moves when the list binds its rows again.
     */
    public void setSelectedIndex(int index)
    {
        this.selectedIndex=index;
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
        SimpleTextViewHolder viewHolder=null;
        if (convertView == null)
        {
            synchronized (this)
            {
                viewHolder=new SimpleTextViewHolder(this);
                convertView=inflater.inflate(R.layout.our_listview_middle, null);
                viewHolder.label= (TextView) convertView.findViewById(R.id.leftTv1);
                convertView.setTag(viewHolder);
            }
        }
        else
        {
            viewHolder= (SimpleTextViewHolder) convertView.getTag();
        }

        if ((position >= 0) && (position < items.size()) && (position==selectedIndex))
        {
            convertView.setBackgroundResource(R.drawable.t_offer_beside_xingquanjia);
        }
        else
        {
            convertView.setBackgroundResource(R.color.t_offer_cfd0d1);
        }
        // Elements are cast to CharSequence, so the list must hold strings or other CharSequence
        // values.
        viewHolder.label.setText((CharSequence)items.get(position));

        return convertView;
    }
}
