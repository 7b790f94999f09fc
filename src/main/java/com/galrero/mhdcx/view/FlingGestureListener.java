/*
 * Turns touch gestures on the HVListView into horizontal header movement. Drags shift the header
 * directly. A fast horizontal fling records its start state on the view and starts a FlingThread.
 */
package com.galrero.mhdcx.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;

final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HVListView view;

    FlingGestureListener(HVListView listview) {
        this.view = listview;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // A new touch sets flingStopped, which ends any running fling thread's loop.
        view.touchState = 1;
        view.flingStopped = true;
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 != null && e2 != null) {
            view.flingStartEvent = e1;
            view.flingEndEvent = e2;
            view.flingStartTime = AnimationUtils.currentAnimationTimeMillis();
            int x = (int) (e2.getX() - e1.getX());
           
            // 只有横向滑动距离和速度足够大时才开始惯性滑动
            if (Math.abs(x) > 50 && (Math.abs(velocityX) > Math.abs(velocityY)) && Math.abs(velocityX) > 50) {
                view.flingStopped = false;
                view.velocityX = velocityX;
                // The speed is clamped to ±3000 so the glide distance stays bounded.
                if (view.velocityX > 3000) {
                    view.velocityX = 3000;
                } else if (view.velocityX < -3000) {
                    view.velocityX = -3000;
                }
                view.startVelocity = view.velocityX;
                // lastOffset is set back to 0 because the fling thread reports distances measured
                // from the fling's start.
                view.lastOffset = 0;
                // Only one fling thread runs at a time. A running thread simply picks up the new
                // start velocity and time.
                if (view.flingThread == null) {
                    view.flingThread = new FlingThread(view);
                    view.flingThread.start();
                }
            }
        }
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 != null && e2 != null) {
            float abs = Math.abs(e2.getX() - e1.getX());
            // Small horizontal drifts of 25 px or less leave the header in place.
            if (abs > 25F) {
                HVListView.scrollHeaderBy(view, (int) distanceX);
            }
        }
        return true;
    }

}
