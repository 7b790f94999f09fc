/*
 * Mirrors scrolls of firstScrollView onto secondScrollView while the user is touching the first
 * one.
 */
package com.galrero.mhdcx.ui.main_activity;

import com.galrero.mhdcx.view.OnScrollChangedListener;

final class ScrollSyncOneListener implements OnScrollChangedListener {
    final TOfferActivity activity;
    /**
     * Last l already mirrored, so a repeated event at the same l is not applied twice.
     */
    int offset;
    int totalMoved;
    final int startOffset;

    ScrollSyncOneListener(TOfferActivity activity, int offset) {
        this.activity = activity;
        this.startOffset = offset;
        this.offset = startOffset;
        this.totalMoved = 0;
    }

    @Override
    public final void onScrollChanged(int l, int t, int old_l, int old_t) {
        // Mirror the user's horizontal scroll onto the second scroll view
        if(activity.firstScrollView.touching && l != offset) {
            // The horizontal delta is applied with reversed sign, the vertical one as is: l going
            // from 100 to 130 lowers the second view's scroll X by 30.
            activity.secondScrollView.scrollBy(old_l - l, t - old_t);
            offset = l;
        }
        // Counts every horizontal move, touched or not.
        totalMoved += l - old_l;
    }
}
