/*
 * Makes a row's horizontal scroll view follow another scroll view. Each scroll change reported to
 * this listener is replayed on the stored view as a smooth scroll to the same left and top
 * offsets.
 */
package com.galrero.mhdcx.adapter;

import com.galrero.mhdcx.view.MyHScrollView;
import com.galrero.mhdcx.view.OnScrollChangedListener;

final class HeaderScrollListener implements OnScrollChangedListener
{
  final QuoteAdapter owner; MyHScrollView scrollView;

  public HeaderScrollListener(QuoteAdapter quoteadapter, MyHScrollView myhscrollview)
  {
    this.owner=quoteadapter;
	this.scrollView = myhscrollview;
  }

  @Override
  public final void onScrollChanged(int left, int top, int oldl, int oldt)
  {
	  this.scrollView.smoothScrollTo(left, top);
  }
}
