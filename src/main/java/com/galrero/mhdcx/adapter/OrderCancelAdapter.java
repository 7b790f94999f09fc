/*
 * Displays the rows of a HoldingData result as order rows with a cancel control. HoldingData works
 * as a cursor: select(position) moves it to a row, and getString or getChar then read numbered
 * columns of that row. getCount, getItem, getView and the click listener all share and move that
 * one cursor. getView caches the row views in an OrderCancelViewHolder. It binds an
 * OrderCancelClickListener to state2, which copies the chosen row into the shared orderDetail
 * record.
 */
package com.galrero.mhdcx.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.quote.model.HoldingData;
import com.galrero.mhdcx.quote.model.QuoteRecord;
import com.galrero.mhdcx.tools.FieldUtils;
import com.galrero.mhdcx.tools.NumberUtil;

	public final class OrderCancelAdapter extends BaseAdapter
	{
		HoldingData order;
		/**
		 * One QuoteRecord is reused for every cancel request. OrderCancelClickListener overwrites
		 * its fields on each click before passing it on.
		 */
		QuoteRecord orderDetail = null;
		private LayoutInflater inflater;

		private Handler handler;
		public Context context;

		public OrderCancelAdapter(Context context, HoldingData orderData, Handler handler)
		{
			this.context = context;
			orderDetail = new QuoteRecord();

			this.order = orderData;
			this.handler = handler;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return order.count;
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the shared HoldingData itself, positioned on this row. Any later select
			// call, such as the next getView, moves it, so a caller must read it at once.
			order.select(position);

			return order;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			OrderCancelViewHolder holder;

			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.trade_order_chedan_listview_item, null);
				holder = new OrderCancelViewHolder(this);
				holder.optionName = (TextView) convertView.findViewById(R.id.tv_chedan_optionname);
				holder.type = (TextView) convertView.findViewById(R.id.tv_chedan_type1);
				holder.entrustPrice = (TextView) convertView.findViewById(R.id.tv_chedan_weituojia);
				holder.num1 = (TextView) convertView.findViewById(R.id.tv_chedan_num1);
				holder.num2 = (TextView) convertView.findViewById(R.id.tv_chedan_num2);
				holder.state1 = (TextView) convertView.findViewById(R.id.tv_chedan_state1);
				holder.state2 = (TextView) convertView.findViewById(R.id.tv_chedan_state2);

				convertView.setTag(holder);
			}
			else
			{
				holder = (OrderCancelViewHolder) convertView.getTag();
			}

			// Positions at or past order.count are not bound, so a recycled view in that case
			// keeps its old text.
			if (position < getCount())
			{
				order.select(position);

				//期权名称
				String optionName = order.getString(64);
				holder.optionName.setText(optionName);
				//交易类型
				boolean isBackup = '1' == order.getChar(125);	//是否备单
				// A column that parses to 0 means buy and any other number means sell. The
				// open/close flag on the next line follows the same rule. For example, values "0"
				// and "1" give 买平, and "0" and "0" give 买开.
				boolean isBuy = 0 == NumberUtil.parseFloat(order.getString(112));
				boolean isOpen = 0 == NumberUtil.parseFloat(order.getString(117));
				String tradeType = (true == isBuy) ? "买" : "卖";
				tradeType += (true == isOpen) ? "开" : "平";
				if (isBackup)
				{
					tradeType += "(备)";
				}
				holder.type.setText(tradeType);
				//委托价
                char ETFLAG=order.getChar(127);
				// Column 129 is used when the flag is the character '0' or the NUL char 0, and
				// column 128 is used otherwise. For example, a flag of '1' reads column 128.
				String price = ('0' == (ETFLAG) || 0 == (ETFLAG)) ? order.getString(129) : order.getString(128);
				holder.entrustPrice.setText(price);
				String filled = order.getString(113);
				holder.num1.setText(filled);
				String num2 = order.getString(130);
				holder.num2.setText(num2);
				String status = order.getString(157);
				holder.state1.setText(status);
				
				// The listener is rebound on every call so that a recycled row's cancel control
				// refers to its current position, not the one it was built for.
				holder.state2.setOnClickListener(new OrderCancelClickListener(this, position, holder));
                String strNote=order.getString(156);
                // Only rows with a value in column 156 show the cancel control. GONE also removes
                // the control's space from the row layout.
                if (FieldUtils.hasValue(strNote))
                {
                    holder.state2.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.state2.setVisibility(View.GONE);
                }
			}

			return convertView;
		}

	}
