package com.galrero.mhdcx.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

/**
 * A list whose sideways drags and flings scroll a header; the rows follow the header.
 */
public class HVListView extends ListView {
    public HorizontalScrollView header;
    int touchState;
    boolean flingStopped;
    MotionEvent flingStartEvent;
    MotionEvent flingEndEvent;
    long flingStartTime;
    float velocityX;
    float startVelocity;
    float deceleration = 4000F;
    FlingThread flingThread;
    int lastOffset;
    Handler flingHandler = new ScrollHandler(this);
    private GestureDetector detector;

    public HVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new FlingGestureListener(this));
    }

    // A row's own scroll view would take its touches: the list takes them all, so a long press, a tap
    // or a sideways drag anywhere on a row works as on its code column.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    // Shifts the header by dx; the scroll view keeps it within its content.
    static void scrollHeaderBy(HVListView view, int dx) {
        if (view.header != null) {
            view.header.scrollBy(dx, 0);
        }
    }
}
