/*
 * Passes each touch on the watched view to horizontalScrollView1, so that row scrolls with the
 * touch. The scroll view is found again on every event through the static ScreenActivity.rootView.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.glzq.mhdcx.R;

/**
 * Touch listener for the horizontal scroll view on the ScreenActivity.
 */
final class ScreenScrollTouchListener implements View.OnTouchListener {
    private final ScreenActivity activity;

    ScreenScrollTouchListener(ScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        HorizontalScrollView h = (HorizontalScrollView)
                ScreenActivity.rootView.findViewById(R.id.horizontalScrollView1);
        h.onTouchEvent(event);
        // Returning false leaves the touched view to handle the event as well.
        return false;
    }
}
