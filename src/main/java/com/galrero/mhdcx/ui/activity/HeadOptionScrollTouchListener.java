/*
 * Touch listener that forwards every event it receives to the horizontal scroll view inside the
 * shared header view.
 */
package com.galrero.mhdcx.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.glzq.mhdcx.R;

final class HeadOptionScrollTouchListener implements View.OnTouchListener {
	final HeadOptionListActivity headOptionListActivity;

	HeadOptionScrollTouchListener(HeadOptionListActivity activity) {
		headOptionListActivity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		HorizontalScrollView horizontalscrollview = (HorizontalScrollView) HeadOptionListActivity.headerView.findViewById(R.id.horizontalScrollView1);
		horizontalscrollview.onTouchEvent(event);
		// Returning false leaves the event unconsumed, so the touched view still handles it as
		// well.
		return false;
	}
}
