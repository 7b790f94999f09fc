/*
 * Forwards every touch on the watched view to horizontalScrollView1, looked up again each time
 * through the static MyStockActivity.rootView, so that row scrolls with the finger.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.glzq.mhdcx.R;

/**
 * Touch listener for HorizontalScrollView inside MyStockActivity.
 */
final class MyStockScrollTouchListener implements View.OnTouchListener {
    private final MyStockActivity activity;

    MyStockScrollTouchListener(MyStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        HorizontalScrollView h = (HorizontalScrollView)
                MyStockActivity.rootView.findViewById(R.id.horizontalScrollView1);
        h.onTouchEvent(ev);
        // Returning false lets the touched view process the same event too.
        return false;
    }
}
