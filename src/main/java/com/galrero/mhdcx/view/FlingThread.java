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
            float elapsed = (int) (AnimationUtils.currentAnimationTimeMillis() - view.flingStartTime) / 1000F;
            // Distance under constant deceleration from the fling's start velocity, slowing it in
            // either direction. For example, with velocity 1000 and deceleration 2000, at 0.25 s
            // this is 250 - 62.5 = 187.5 px.
            float distance = elapsed * view.startVelocity - Math.signum(view.startVelocity) * view.deceleration * elapsed * elapsed / 2F;
            
            if (view.velocityX > 0F) {
                // Velocity is the start velocity less deceleration times the elapsed time.
                view.velocityX = view.startVelocity - view.deceleration * elapsed;
                if (view.velocityX < -0.1F) {
                    resetState();
                    return;
                }
            }else {  
                view.velocityX = view.startVelocity + view.deceleration * elapsed;
                if (view.velocityX > 0.1F) {
                    resetState();
                    return;
                }
            }
          
            if (view.flingHandler != null) {
                // 通知handler水平滑动
                view.flingHandler.obtainMessage(200, (int) distance, 0).sendToTarget();
            } 
            
        }
        resetState();
    }

}
