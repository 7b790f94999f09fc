/*
 * Backs a search-result list with the records list passed in. The list is kept by reference, so
 * later changes to it appear on the next refresh. Count, item and id come straight from that list.
 * Each row shows the AccountRecord's name and code, plus field 5 formatted and coloured by
 * StockFormatUtil.
 */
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
 * Lists contracts of the picker, one row per found record: name, code and last price.
 */
public final class SearchResultAdapter extends BaseAdapter
{
  private LayoutInflater inflater;
  private List records;

  public SearchResultAdapter(MyApp app, Context context, List records, List contracts)
  {
    this.inflater = LayoutInflater.from(context);
    this.records = records;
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
    // A recycled row is reused as is. A new one is inflated without attaching it, so the list can
    // add it itself.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.search_result_item, parent, false);
    }
    // The cast needs every element to be an AccountRecord; any other type throws
    // ClassCastException here.
    AccountRecord record = (AccountRecord) records.get(position);
    ((TextView) convertView.findViewById(R.id.search_result_name)).setText(record.name);
    ((TextView) convertView.findViewById(R.id.search_result_code)).setText(record.code);
    TextView price = (TextView) convertView.findViewById(R.id.search_result_price);
    price.setText(StockFormatUtil.formatField(record, 5));
    price.setTextColor(StockFormatUtil.colorForField(record, 5));
    return convertView;
  }
}
