package com.galrero.mhdcx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.tools.StockFormatUtil;

import java.util.List;

/**
 * Rows of option records: name, latest price and change, coloured by the latest price. contracts
 * holds the same options' keys.
 */
public final class SearchResultAdapter extends BaseAdapter
{
  MyApp app;
  private LayoutInflater inflater;
  List records;
  List contracts;

  public SearchResultAdapter(MyApp application, Context context, List records, List contracts)
  {
    app = application;
    inflater = LayoutInflater.from(context);
    this.records = records;
    this.contracts = contracts;
  }

  @Override
  public final int getCount()
  {
    return records.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return records.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    if (convertView == null)
    {
      convertView = inflater.inflate(R.layout.item_search_result, null);
    }
    AccountRecord record = (AccountRecord)records.get(position);
    int color = StockFormatUtil.colorForField(record, 5);
    ((TextView)convertView.findViewById(R.id.search_item_name)).setText(record.name);
    TextView price = (TextView)convertView.findViewById(R.id.search_item_price);
    price.setText(StockFormatUtil.formatField(record, 5));
    price.setTextColor(color);
    TextView change = (TextView)convertView.findViewById(R.id.search_item_change);
    change.setText(StockFormatUtil.formatField(record, 24));
    change.setTextColor(color);
    return convertView;
  }
}
