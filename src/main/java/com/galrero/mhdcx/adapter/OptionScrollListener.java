/*
 * Keeps one option row in step with the header's horizontal scroll. Each scroll change is replayed
 * as smoothScrollTo on the stored row view, with the same left and top.
 */
package com.galrero.mhdcx.adapter;

import com.galrero.mhdcx.view.MyHScrollView;
import com.galrero.mhdcx.view.OnScrollChangedListener;

/**
 * Copies the header's scroll offset onto one option row's scroll view.
 */
final class OptionScrollListener implements OnScrollChangedListener
{
  final OptionListAdapter owner;
  MyHScrollView scrollView;

  OptionScrollListener(OptionListAdapter adapter, MyHScrollView myhscrollview)
  {
    owner = adapter;
    scrollView = myhscrollview;
  }

  @Override
  public final void onScrollChanged(int left, int top, int oldl, int oldt)
  {
    scrollView.smoothScrollTo(left, top);
  }
}
