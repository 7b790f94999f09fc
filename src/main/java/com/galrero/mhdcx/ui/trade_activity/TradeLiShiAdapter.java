/*
 * A list adapter that shows a HoldingData table as two-line rows. getCount reads data.count, and
 * getView selects a row before reading its fields by number. The screen fills data through its
 * readHistory and then notifies the adapter.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.mhdcx.quote.model.HoldingData;
import com.galrero.mhdcx.tools.NumberUtil;
import com.galrero.mhdcx.tools.StockFormatUtil;

/**
 * Rows of a history table: date (159), name (64) and side (112/117), then price (129), quantity (130)
 * and status (157).
 */
final class TradeLiShiAdapter extends BaseAdapter
{
	/**
	 * Filled in place by the subclass's readHistory; the adapter never replaces it.
	 */
	final HoldingData data = new HoldingData();
	private final Context context;

	TradeLiShiAdapter(Context context) {
		this.context = context;
	}

	public int getCount() {
		return data.count;
	}

	public Object getItem(int position) {
		// Rows are not exposed as objects; views are built straight from data.
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		// select sets the row that every following getString reads, so it must come before them.
		data.select(position);
		// A value of 0 means buy or open, and anything else means sell or close. For example, 112
		// "0" with 117 "1" shows "买平".
		String side = (0 == NumberUtil.parseFloat(data.getString(112)) ? "买" : "卖") + (0 == NumberUtil.parseFloat(data.getString(117)) ? "开" : "平");
		((TextView) convertView.findViewById(android.R.id.text1)).setText(StockFormatUtil.formatDateString(data.getString(159)) + "  " + data.getString(64) + "  " + side);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(data.getString(129) + "  " + data.getString(130) + "  " + data.getString(157));
		return convertView;
	}
}
