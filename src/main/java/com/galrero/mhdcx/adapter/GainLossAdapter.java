/*
 * Turns a list of GainLossItem objects into list-view rows, each showing four formatted numbers.
 * getCount, getItem and getView all read the list passed to the constructor or to setItems, so a
 * replaced or changed list only shows once the list view redraws.
 */
package com.galrero.mhdcx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.data.GainLossItem;

import java.util.List;

public final class GainLossAdapter extends BaseAdapter
{
  /**
   * Holds GainLossItem objects. getView casts each element, so an element of any other type fails
   * when its row is bound.
   */
  private List items;
  private Context context;

  public GainLossAdapter(Context context, List items)
  {
    this.context = context;
    this.items = items;
  }

  @Override
  public final int getCount()
  {
    return this.items.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return this.items.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
	  // Each call inflates a new row from the layout instead of reusing convertView, then fills
	  // that row's four text views.
	  LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    convertView = inflater.inflate(R.layout.gain_loss_analysis_listview_item, null);

	    GainLossItem item = (GainLossItem)this.items.get(position);
	    TextView priceView = (TextView)convertView.findViewById(R.id.tv_gain_loss_analysis_tv1);
	    TextView probabilityView = (TextView)convertView.findViewById(R.id.tv_gain_loss_analysis_tv2);
	    TextView profitView = (TextView)convertView.findViewById(R.id.tv_gain_loss_analysis_tv3);
	    TextView returnRateView = (TextView)convertView.findViewById(R.id.tv_gain_loss_analysis_tv4);
	    priceView.setText(String.format("%.2f", new Object[] { Float.valueOf(item.price)}));
	    // Probability and return rate are fractions shown as percentages, so 0.1234 becomes
	    // "12.34%".
	    probabilityView.setText(String.format("%.2f%s", new Object[] { Float.valueOf(item.probability * 100.0F), "%" }));
	    profitView.setText(String.format("%.2f", new Object[] { Double.valueOf(item.profit) }));
	    returnRateView.setText(String.format("%.2f%s", new Object[] { Float.valueOf(item.returnRate * 100.0F), "%" }));
	    return convertView;
  }

  /**
   * Swaps only the list reference and does not call notifyDataSetChanged.
   */
  public final void setItems(List paramList) {
		this.items = paramList;
  }
  
}
