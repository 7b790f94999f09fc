package com.galrero.mhdcx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list that others follow: it knows whether a finger is on it and whether the current touch moved it,
 * so a touch moved past the touch slop is not taken as a tap.
 */
public class SyncListView extends ListView {
    public boolean scrolling;
    private boolean touching;
    private float downY;

    public SyncListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isTouching() {
        return touching;
    }

    // Following a list that is already where this one is would only lay it out again, and that layout
    // would tell the others to follow back.
    @Override
    public void setSelectionFromTop(int position, int y) {
        android.view.View first = getChildAt(0);
        if (first != null && getFirstVisiblePosition() == position && first.getTop() == y) {
            return;
        }
        super.setSelectionFromTop(position, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touching = true;
            scrolling = false;
            downY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            // A finger that stays within the touch slop is still a tap.
            scrolling = scrolling || Math.abs(ev.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            touching = false;
            break;
        }
        return super.onTouchEvent(ev);
    }
}
