package com.galrero.mhdcx.adapter;

import android.widget.TextView;

import com.galrero.mhdcx.view.MyHScrollView;

/**
 * The views of one QuoteAdapter row.
 */
final class ItemHolder
{
  final QuoteAdapter owner;
  MyHScrollView scrollView;
  TextView item1, item2, item3, item4, item5, item6, item7, item8, item9, item10;
  TextView item11, item12, item13, item14, item15, item16, item17, item18, item19;

  ItemHolder(QuoteAdapter quoteadapter)
  {
    owner = quoteadapter;
  }
}
