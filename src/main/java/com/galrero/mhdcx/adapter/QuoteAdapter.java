/*
 * Binds AccountRecord quotes to a nineteen-cell, horizontally scrolling row layout with no
 * buttons. getView builds each row once and caches its TextViews in an ItemHolder, kept both in
 * the view's tag and in the public items list. It also hooks the row's scroll view to the header's
 * scroll view through a HeaderScrollListener, so scroll changes the header reports are replayed on
 * the row. Each bind formats the quote, plus a matching record filled from MyApp's
 * underlyingStore, through StockFormatUtil. setQuotes swaps the backing list.
 */
package com.galrero.mhdcx.adapter;

import android.app.Activity;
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
import com.galrero.mhdcx.view.MyHScrollView;

import java.util.ArrayList;
import java.util.List;

public final class QuoteAdapter extends BaseAdapter
{
  /**
   * Backing list read directly by getCount, getItem and getView. setQuotes replaces it.
   */
  private List quotes;
  private LayoutInflater inflater;
  private Context context;
  private DisplayMetrics metrics;
  private View headerView;
  /**
   * Receives every ItemHolder created in getView, one per inflated row, and is never cleared here,
   * so it holds the holders of all rows built so far.
   */
  public List items = new ArrayList();
  /**
   * Shared across calls. Each getView stores the current row's holder here before binding, so the
   * field holds the holder of the most recently bound row.
   */
  private ItemHolder holder = null;
  private MyApp app;
  private AccountRecord currentStock;

  /**
   * context must be an Activity whose Application is a MyApp, or the casts throw
   * ClassCastException. view must contain a MyHScrollView with id horizontalScrollView1, because
   * each new row looks it up there.
   */
  public QuoteAdapter(Context context, List data, View view)
  {
    quotes = data;
    inflater = LayoutInflater.from(context);
    headerView = view;
    this.context = context;
    // Read once, so column widths follow the screen width at construction time.
    metrics = StockFormatUtil.getDisplayMetrics2(this.context);
    app = ((MyApp)((Activity)context).getApplication());
  }

  @Override
  public final int getCount()
  {
    // The row count is the size of quotes, so an empty list shows no rows and getView is never
    // asked for a position.
    return quotes.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return quotes.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // A null convertView means no recycled row is available, so the row is inflated, sized and
    // cached. Otherwise the tagged holder is reused.
    if (convertView == null) {
		synchronized (this) {
			holder = new ItemHolder(this);
			convertView = inflater.inflate(R.layout.custom_listview_item,
					null);
			MyHScrollView scrollView1 = (MyHScrollView) convertView
					.findViewById(R.id.horizontalScrollView1);
			holder.scrollView = scrollView1;

			holder.item1 = ((TextView) convertView.findViewById(R.id.item1));
			ViewGroup.LayoutParams item1LP = ((TextView) holder.item1)
					.getLayoutParams();
			// Widths use integer arithmetic with the multiplication first. With widthPixels 720,
			// this cell gets 3*720/10 = 216 pixels and the next three get 7*720/30 = 168 each.
			// Cells five through nineteen all take 216, which makes the row wider than the screen.
			item1LP.width = (3 * metrics.widthPixels / 10);
			((TextView) holder.item1).setLayoutParams(item1LP);

			holder.item2 = ((TextView) convertView.findViewById(R.id.item2));
			ViewGroup.LayoutParams item2LP = ((TextView) holder.item2)
					.getLayoutParams();
			item2LP.width = (7 * metrics.widthPixels / 30);
			((TextView) holder.item2).setLayoutParams(item2LP);

			holder.item3 = ((TextView) convertView.findViewById(R.id.item3));
			ViewGroup.LayoutParams item3LP = ((TextView) holder.item3)
					.getLayoutParams();
			item3LP.width = (7 * metrics.widthPixels / 30);
			((TextView) holder.item3).setLayoutParams(item3LP);

			holder.item4 = ((TextView) convertView.findViewById(R.id.item4));
			ViewGroup.LayoutParams item4LP = ((TextView) holder.item4)
					.getLayoutParams();
			item4LP.width = (7 * metrics.widthPixels / 30);
			((TextView) holder.item4).setLayoutParams(item4LP);

			holder.item5 = ((TextView) convertView.findViewById(R.id.item5));
			ViewGroup.LayoutParams item5LP = ((TextView) holder.item5)
					.getLayoutParams();
			item5LP.width = (3 * metrics.widthPixels / 10);
			((TextView) holder.item5).setLayoutParams(item5LP);

			holder.item6 = ((TextView) convertView.findViewById(R.id.item6));
			ViewGroup.LayoutParams item6LP = ((TextView) holder.item6)
					.getLayoutParams();
			item6LP.width = (3 * metrics.widthPixels / 10);
			((TextView) holder.item6).setLayoutParams(item6LP);

			holder.item7 = ((TextView) convertView.findViewById(R.id.item7));
			ViewGroup.LayoutParams item7LP = ((TextView) holder.item7)
					.getLayoutParams();
			item7LP.width = (3 * metrics.widthPixels / 10);
			((TextView) holder.item7).setLayoutParams(item7LP);

			holder.item8 = ((TextView) convertView.findViewById(R.id.item8));
			ViewGroup.LayoutParams item8LP = ((TextView) holder.item8)
					.getLayoutParams();
			item8LP.width = (3 * metrics.widthPixels / 10);
			((TextView) holder.item8).setLayoutParams(item8LP);

			holder.item9 = ((TextView) convertView.findViewById(R.id.item9));
			ViewGroup.LayoutParams item9LP = ((TextView) holder.item9)
					.getLayoutParams();
			item9LP.width = (3 * metrics.widthPixels / 10);
			((TextView) holder.item9).setLayoutParams(item9LP);

			holder.item10 = ((TextView) convertView.findViewById(R.id.item10));
			ViewGroup.LayoutParams item10LP = ((TextView) holder.item10)
					.getLayoutParams();
			item10LP.width = (3 * metrics.widthPixels / 10);
			((TextView) holder.item10).setLayoutParams(item10LP);

			holder.item11 = ((TextView) convertView.findViewById(R.id.item11));
			ViewGroup.LayoutParams item11LP = ((TextView) holder.item11)
					.getLayoutParams();
			item11LP.width = (3 * metrics.widthPixels / 10);
			((TextView) holder.item11).setLayoutParams(item11LP);

			holder.item12 = ((TextView) convertView.findViewById(R.id.item12));
			ViewGroup.LayoutParams item12LP = ((TextView) holder.item12)
					.getLayoutParams();
			item12LP.width = (3 * metrics.widthPixels / 10);
			((TextView) holder.item12).setLayoutParams(item12LP);

			holder.item13 = ((TextView) convertView.findViewById(R.id.item13));
			ViewGroup.LayoutParams item13LP = ((TextView) holder.item13)
					.getLayoutParams();
			item13LP.width = (3 * metrics.widthPixels / 10);
			((TextView) holder.item13).setLayoutParams(item13LP);

			holder.item14 = ((TextView) convertView.findViewById(R.id.item14));
			ViewGroup.LayoutParams item14LP = ((TextView) holder.item14)
					.getLayoutParams();
			item14LP.width = (3 * metrics.widthPixels / 10);
			((TextView) holder.item14).setLayoutParams(item14LP);

			holder.item15 = ((TextView) convertView.findViewById(R.id.item15));
			ViewGroup.LayoutParams item15LP = ((TextView) holder.item15)
					.getLayoutParams();
			item15LP.width = (3 * metrics.widthPixels / 10);
			((TextView) holder.item15).setLayoutParams(item15LP);

			holder.item16 = ((TextView) convertView.findViewById(R.id.item16));
			ViewGroup.LayoutParams item16LP = ((TextView) holder.item16)
					.getLayoutParams();
			item16LP.width = (3 * metrics.widthPixels / 10);
			((TextView) holder.item16).setLayoutParams(item16LP);

			holder.item17 = ((TextView) convertView.findViewById(R.id.item17));
			ViewGroup.LayoutParams item17LP = ((TextView) holder.item17)
					.getLayoutParams();
			item17LP.width = (3 * metrics.widthPixels / 10);
			((TextView) holder.item17).setLayoutParams(item17LP);

			holder.item18 = ((TextView) convertView.findViewById(R.id.item18));
			ViewGroup.LayoutParams item18LP = ((TextView) holder.item18)
					.getLayoutParams();
			item18LP.width = (3 * metrics.widthPixels / 10);
			((TextView) holder.item18).setLayoutParams(item18LP);

			holder.item19 = ((TextView) convertView.findViewById(R.id.item19));
			ViewGroup.LayoutParams item19LP = ((TextView) holder.item19)
					.getLayoutParams();
			item19LP.width = (3 * metrics.widthPixels / 10);
			((TextView) holder.item19).setLayoutParams(item19LP);

			MyHScrollView headerScroll = (MyHScrollView) headerView
					.findViewById(R.id.horizontalScrollView1);
			// Each inflated row adds another listener to the header's scroll view, and that
			// listener smooth-scrolls this row's scroll view to the header's offsets. Listeners
			// are added once per inflated row, not once per bind.
			headerScroll.addOnScrollChangedListener(new HeaderScrollListener(this, scrollView1));

			// The tag lets the else branch recover the holder when the list recycles this view.
			convertView.setTag(holder);
			this.items.add(holder);
		}
	} else {
		holder = (ItemHolder) convertView.getTag();
	}

    // position must be below quotes.size(). The record is kept in currentStock, which each call
    // overwrites.
    this.currentStock = (AccountRecord)this.quotes.get(position);
    // This is a second record for the same market and code, filled from underlyingStore. The
    // formatColumn cells read both this record and the row's own record.
    AccountRecord underlying = new AccountRecord();
    app.underlyingStore.lookup(underlying, currentStock.contract.market, currentStock.contract.code);
    
    // Every bind rewrites the text of all nineteen cells, so a recycled row keeps no text from the
    // record it showed before.
    holder.item1.setText(StockFormatUtil.formatField(this.currentStock, 22));
    holder.item2.setText(StockFormatUtil.formatField(this.currentStock, 5));
    holder.item2.setTextColor(StockFormatUtil.colorForField(this.currentStock, 5));
    holder.item3.setText(StockFormatUtil.formatField(this.currentStock, 23));
    holder.item3.setTextColor(StockFormatUtil.colorForField(this.currentStock, 5));
    holder.item4.setText(StockFormatUtil.formatColumn(this.currentStock, 304, underlying));
    holder.item5.setText(StockFormatUtil.formatField(this.currentStock, 307));
    holder.item6.setText(StockFormatUtil.formatField(this.currentStock, 72));
    holder.item6.setTextColor(StockFormatUtil.colorForField(this.currentStock, 72));
    holder.item7.setText(StockFormatUtil.formatField(this.currentStock, 60));
    holder.item8.setText(StockFormatUtil.formatField(this.currentStock, 73));
    holder.item8.setTextColor(StockFormatUtil.colorForField(this.currentStock, 73));
    holder.item9.setText(StockFormatUtil.formatField(this.currentStock, 61));
    holder.item10.setText(StockFormatUtil.formatField(this.currentStock, 6));
    holder.item11.setText(StockFormatUtil.formatField(this.currentStock, 8));
    holder.item12.setText(StockFormatUtil.formatField(this.currentStock, 305));
    holder.item13.setText(StockFormatUtil.formatField(this.currentStock, 306));
    holder.item14.setText(StockFormatUtil.formatColumn(this.currentStock, 300, underlying));
    holder.item15.setText(StockFormatUtil.formatColumn(this.currentStock, 301, underlying));
    holder.item16.setText(StockFormatUtil.formatColumn(this.currentStock, 302, underlying));
    holder.item17.setText(StockFormatUtil.formatColumn(this.currentStock, 303, underlying));
    holder.item18.setText(StockFormatUtil.formatColumn(this.currentStock, 309, underlying));
    holder.item19.setText(StockFormatUtil.formatColumn(this.currentStock, 308, underlying));
    return convertView;
  }

  /**
   * Only the reference changes. The caller must call notifyDataSetChanged for the list view to
   * pick up the new data.
   */
  public final void setQuotes(List paramList) {
	this.quotes = paramList;
}
}
