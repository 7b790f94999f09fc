package com.galrero.mhdcx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

/**
 * A sideways scroll view that tells its listeners of each scroll, knows whether a finger is on it, and
 * can go back to the position it was last scrolled to.
 */
public class MyHScrollView extends HorizontalScrollView {
    public boolean touching;
    public int position;
    private boolean restorePending;
    private ArrayList listeners = new ArrayList();

    public MyHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnScrollChangedListener(OnScrollChangedListener listener) {
        listeners.add(listener);
    }

    public void restorePosition() {
        // Before the first layout there is nothing to scroll over: the position is taken at that layout.
        restorePending = getWidth() == 0;
        // scrollTo's clamp overflows on a position past the right end (such as Integer.MAX_VALUE), so it gets at most the end.
        scrollTo(getChildCount() == 0 ? position : Math.min(position, getChildAt(0).getWidth() - getWidth()), 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (restorePending) {
            restorePosition();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        position = l;
        for (int i = 0; i < listeners.size(); i++) {
            ((OnScrollChangedListener) listeners.get(i)).onScrollChanged(l, t, oldl, oldt);
        }
    }
}
