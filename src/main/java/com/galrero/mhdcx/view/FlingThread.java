package com.galrero.mhdcx.view;

import android.view.animation.AnimationUtils;

/**
 * Simulates a decelerating horizontal fling, posting message 200 about every 50 ms until the
 * velocity crosses zero or a touch stops it.
 */
final class FlingThread extends Thread {
    final HVListView view;
    
    public FlingThread(HVListView listview) {
        this.view = listview;
    }
    
    /**
     * Clears the thread reference so the next fling can start a new thread.
     */
    private void resetState() {
        view.velocityX = 0F;
        view.flingThread = null;
    }

    @Override
    public final void run() {
        while (!view.flingStopped) {
            try {
                sleep(50L);
            } catch (Exception exception) {
                // An interrupted sleep only logs and the loop continues.
                exception.printStackTrace();
            }
            // Elapsed seconds since the fling began, truncated to whole ms first.
            float f = (int) (AnimationUtils.currentAnimationTimeMillis() - view.flingStartTime) / 1000F;
            // Distance under constant deceleration from the fling's start velocity. For example,
            // with velocity 1000 and deceleration 2000, at 0.25 s this is 250 - 62.5 = 187.5 px.
            float tempX = f * view.startVelocity - view.deceleration * f * f / 2F;
            
            if (view.velocityX > 0F) {
                // Velocity is reduced by deceleration times total elapsed time on every tick, so
                // it falls faster as the fling goes on.
                view.velocityX -= view.deceleration * f;
                if (view.velocityX < -0.1F) {
                    resetState();
                    return;
                }
            }else {  
                view.velocityX += view.deceleration * f;
                if (view.velocityX > 0.1F) {
                    resetState();
                    return;
                }
            }
          
            if (view.flingHandler != null) {
                // 通知handler水平滑动
                view.flingHandler.obtainMessage(200, (int) tempX, 0).sendToTarget();
            } 
            
        }
        resetState();
    }

}
