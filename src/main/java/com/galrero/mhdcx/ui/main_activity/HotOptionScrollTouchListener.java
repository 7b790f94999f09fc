/*
 * Passes each touch on the watched view to horizontalScrollView1, so that row scrolls along with
 * the touch. The scroll view is looked up again on every event through the static
 * HotOptionActivity.rootView.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.glzq.mhdcx.R;

/**
 * Touch listener for the horizontal scroll view on the HotOptionActivity.
 */
final class HotOptionScrollTouchListener implements View.OnTouchListener {
    private final HotOptionActivity activity;

    HotOptionScrollTouchListener(HotOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        HorizontalScrollView h = (HorizontalScrollView)
                HotOptionActivity.rootView.findViewById(R.id.horizontalScrollView1);
        h.onTouchEvent(event);
        // Returning false leaves the touched view free to handle the same event as well.
        return false;
    }
}
