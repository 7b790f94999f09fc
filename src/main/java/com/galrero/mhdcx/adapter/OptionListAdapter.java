/*
 * Binds AccountRecord objects to wide, horizontally scrolling list rows that have nineteen text
 * cells and an add/delete button pair. getView builds each row once and caches its views in an
 * OptionItemHolder kept as the view's tag. It also registers an OptionScrollListener, holding the
 * row's scroll view, on the header's scroll view. On every bind it reads the row record and fills
 * a matching record from the application's underlyingStore. It then formats the cells through
 * StockFormatUtil and uses MyApp.containsStock to choose which button shows.
 */
package com.galrero.mhdcx.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.tools.StockFormatUtil;
import com.galrero.mhdcx.view.MyHScrollView;

import java.util.List;

public final class OptionListAdapter extends BaseAdapter
{
  /**
   * Supplies underlyingStore and containsStock, which every bind uses.
   */
  MyApp app;
  private LayoutInflater inflater;
  List items;
  private List aux;
  private View headerView;
  Context context;
  /**
   * Read once in the constructor. Every column width is a fraction of widthPixels, so widths
   * follow the screen size at construction time.
   */
  private DisplayMetrics metrics;
  /**
   * Overwritten by each getView call with the record at the position being bound, so its value
   * only means something during that call.
   */
  private AccountRecord currentStock;

  /**
   * The adapter reads dataList directly, so later changes to that list appear on the next redraw.
   * headerView must contain a MyHScrollView with id horizontalScrollView1, because each new row
   * looks it up there.
   */
  public OptionListAdapter(MyApp application, Context context, List dataList, View headerView, List auxList)
  {
    this.items = dataList;
    this.aux = auxList;
    this.inflater = LayoutInflater.from(context);
    this.headerView = headerView;
    this.context = context;
    this.metrics = StockFormatUtil.getDisplayMetrics2(this.context);
    app = application;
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
	OptionItemHolder holder;  
	// A null convertView means the list has no recycled row to offer, so the views are inflated,
	// sized and cached. Otherwise the holder stored in the tag is reused and only the data is
	// bound again.
	if (convertView == null)
	{
	// Holder creation and inflation run under a lock on the adapter, while the data binding below
	// runs outside it.
	synchronized(this)
    {
      holder = new OptionItemHolder(this);
      convertView = this.inflater.inflate(R.layout.item_optionlist, null);
      MyHScrollView scrollView1 = (MyHScrollView)convertView.findViewById(R.id.horizontalScrollView1);
      holder.scrollView = scrollView1;
      holder.addButton = ((ImageButton)convertView.findViewById(R.id.item_add_minus));
      holder.deleteButton = ((ImageButton)convertView.findViewById(R.id.item_add_minus_del));
      holder.item1 = ((TextView)convertView.findViewById(R.id.item1));
      ViewGroup.LayoutParams item1LP = ((TextView)holder.item1).getLayoutParams();
      // Widths use integer arithmetic with the multiplication first. On a 1080-pixel-wide screen,
      // 3*1080/10 gives 324 pixels for this cell, and 7*1080/30 gives 252 for each of the next
      // three.
      item1LP.width = (3 * this.metrics.widthPixels / 10);
      ((TextView)holder.item1).setLayoutParams(item1LP);

      holder.item2 = ((TextView)convertView.findViewById(R.id.item2));
      ViewGroup.LayoutParams item2LP = ((TextView)holder.item2).getLayoutParams();
      item2LP.width = (7 * this.metrics.widthPixels / 30);
      ((TextView)holder.item2).setLayoutParams(item2LP);

      holder.item3 = ((TextView)convertView.findViewById(R.id.item3));
      ViewGroup.LayoutParams item3LP = ((TextView)holder.item3).getLayoutParams();
      item3LP.width = (7 * this.metrics.widthPixels / 30);
      ((TextView)holder.item3).setLayoutParams(item3LP);

      holder.item4 = ((TextView)convertView.findViewById(R.id.item4));
      ViewGroup.LayoutParams item4LP = ((TextView)holder.item4).getLayoutParams();
      item4LP.width = (7 * this.metrics.widthPixels / 30);
      ((TextView)holder.item4).setLayoutParams(item4LP);

      holder.item5 = ((TextView)convertView.findViewById(R.id.item5));
      ViewGroup.LayoutParams item5LP = ((TextView)holder.item5).getLayoutParams();
      // Cells five through nineteen all take the same 3/10 share, so the row is much wider than
      // the screen and depends on its horizontal scroll view.
      item5LP.width = (3 * this.metrics.widthPixels / 10);
      ((TextView)holder.item5).setLayoutParams(item5LP);

      holder.item6 = ((TextView)convertView.findViewById(R.id.item6));
      ViewGroup.LayoutParams item6LP = ((TextView)holder.item6).getLayoutParams();
      item6LP.width = (3 * this.metrics.widthPixels / 10);
      ((TextView)holder.item6).setLayoutParams(item6LP);

      holder.item7 = ((TextView)convertView.findViewById(R.id.item7));
      ViewGroup.LayoutParams item7LP = ((TextView)holder.item7).getLayoutParams();
      item7LP.width = (3 * this.metrics.widthPixels / 10);
      ((TextView)holder.item7).setLayoutParams(item7LP);

      holder.item8 = ((TextView)convertView.findViewById(R.id.item8));
      ViewGroup.LayoutParams item8LP = ((TextView)holder.item8).getLayoutParams();
      item8LP.width = (3 * this.metrics.widthPixels / 10);
      ((TextView)holder.item8).setLayoutParams(item8LP);

      holder.item9 = ((TextView)convertView.findViewById(R.id.item9));
      ViewGroup.LayoutParams item9LP = ((TextView)holder.item9).getLayoutParams();
      item9LP.width = (3 * this.metrics.widthPixels / 10);
      ((TextView)holder.item9).setLayoutParams(item9LP);

      holder.item10 = ((TextView)convertView.findViewById(R.id.item10));
      ViewGroup.LayoutParams item10LP = ((TextView)holder.item10).getLayoutParams();
      item10LP.width = (3 * this.metrics.widthPixels / 10);
      ((TextView)holder.item10).setLayoutParams(item10LP);

      holder.item11 = ((TextView)convertView.findViewById(R.id.item11));
      ViewGroup.LayoutParams item11LP = ((TextView)holder.item11).getLayoutParams();
      item11LP.width = (3 * this.metrics.widthPixels / 10);
      ((TextView)holder.item11).setLayoutParams(item11LP);

      holder.item12 = ((TextView)convertView.findViewById(R.id.item12));
      ViewGroup.LayoutParams item12LP = ((TextView)holder.item12).getLayoutParams();
      item12LP.width = (3 * this.metrics.widthPixels / 10);
      ((TextView)holder.item12).setLayoutParams(item12LP);

      holder.item13 = ((TextView)convertView.findViewById(R.id.item13));
      ViewGroup.LayoutParams item13LP = ((TextView)holder.item13).getLayoutParams();
      item13LP.width = (3 * this.metrics.widthPixels / 10);
      ((TextView)holder.item13).setLayoutParams(item13LP);

      holder.item14 = ((TextView)convertView.findViewById(R.id.item14));
      ViewGroup.LayoutParams item14LP = ((TextView)holder.item14).getLayoutParams();
      item14LP.width = (3 * this.metrics.widthPixels / 10);
      ((TextView)holder.item14).setLayoutParams(item14LP);

      holder.item15 = ((TextView)convertView.findViewById(R.id.item15));
      ViewGroup.LayoutParams item15LP = ((TextView)holder.item15).getLayoutParams();
      item15LP.width = (3 * this.metrics.widthPixels / 10);
      ((TextView)holder.item15).setLayoutParams(item15LP);

      holder.item16 = ((TextView)convertView.findViewById(R.id.item16));
      ViewGroup.LayoutParams item16LP = ((TextView)holder.item16).getLayoutParams();
      item16LP.width = (3 * this.metrics.widthPixels / 10);
      ((TextView)holder.item16).setLayoutParams(item16LP);

      holder.item17 = ((TextView)convertView.findViewById(R.id.item17));
      ViewGroup.LayoutParams item17LP = ((TextView)holder.item17).getLayoutParams();
      item17LP.width = (3 * this.metrics.widthPixels / 10);
      ((TextView)holder.item17).setLayoutParams(item17LP);

      holder.item18 = ((TextView)convertView.findViewById(R.id.item18));
      ViewGroup.LayoutParams item18LP = ((TextView)holder.item18).getLayoutParams();
      item18LP.width = (3 * this.metrics.widthPixels / 10);
      ((TextView)holder.item18).setLayoutParams(item18LP);

      holder.item19 = ((TextView)convertView.findViewById(R.id.item19));
      ViewGroup.LayoutParams item19LP = ((TextView)holder.item19).getLayoutParams();
      item19LP.width = (3 * this.metrics.widthPixels / 10);
      ((TextView)holder.item19).setLayoutParams(item19LP);
      // Each newly built row adds one more listener to the header's scroll view and hands it this
      // row's scroll view. The number of listeners therefore grows with the number of rows
      // inflated, not with the number of binds.
      MyHScrollView headerScroll = (MyHScrollView)this.headerView.findViewById(R.id.horizontalScrollView1);
      headerScroll.addOnScrollChangedListener(new OptionScrollListener(this, scrollView1));
      // The else branch reads this tag back when the row is recycled. Without it, getTag would
      // return null and the holder would fail on first use.
      convertView.setTag(holder);
    }
	}
	else
	{
		holder = (OptionItemHolder)convertView.getTag();
	}
	// position indexes items directly, so it must be below items.size(), which getCount reports.
	currentStock = (AccountRecord)items.get(position);
    AccountRecord underlying = new AccountRecord();
    // The formatColumn cells read both the row record and this lookup from underlyingStore. The
    // other cells read only the row record.
    app.underlyingStore.lookup(underlying, this.currentStock.contract.market, this.currentStock.contract.code);
    // Each cell's text comes from StockFormatUtil for the numeric code given here, so changing a
    // code changes which value the cell shows.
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
   
    // Membership is checked with the trade code and market, while the underlying lookup above used
    // the contract code and market.
    boolean optionExists = app.containsStock(this.currentStock.trade.code, this.currentStock.trade.market);
	
    // When containsStock reports the record absent, only the add button shows. When it reports it
    // present, only the delete button shows.
    if (!optionExists)
    {
      // INVISIBLE keeps the button's space, so the cells do not shift when the buttons swap.
      holder.addButton.setVisibility(View.VISIBLE);
      holder.deleteButton.setVisibility(View.INVISIBLE);
    }
    else
    {
      holder.addButton.setVisibility(View.INVISIBLE);
      holder.deleteButton.setVisibility(View.VISIBLE);
    }

    // New listeners are attached on every bind, not only when the row is built. A recycled row's
    // buttons therefore carry the current position and holder, not those of the record the row
    // last showed. Both buttons get the same kind of listener.
    holder.addButton.setOnClickListener(new OptionClickListener(this, position, holder));
    holder.deleteButton.setOnClickListener(new OptionClickListener(this, position, holder));

    return convertView;
  }

  
}
