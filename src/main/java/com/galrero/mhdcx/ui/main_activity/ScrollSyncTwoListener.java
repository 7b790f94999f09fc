/*
 * Mirrors scrolls of secondScrollView onto firstScrollView while the user is touching the second
 * one.
 */
package com.galrero.mhdcx.ui.main_activity;

import com.galrero.mhdcx.view.OnScrollChangedListener;

final class ScrollSyncTwoListener implements OnScrollChangedListener {
    final TOfferActivity activity;
    int offset;
    int totalMoved;

    ScrollSyncTwoListener(TOfferActivity activity) {
        this.activity = activity;
        this.offset = 0;
        this.totalMoved = 0;
    }

    @Override
    public final void onScrollChanged(int l, int t, int old_l, int old_t) {
        // Mirror the user's horizontal scroll onto the first scroll view
        if(activity.secondScrollView.touching && l != offset) {
            // Reversed horizontal sign as in ScrollSyncOneListener, and offset starts at 0.
            activity.firstScrollView.scrollBy(old_l - l, t - old_t);
            offset = l;
        }
        // totalMoved sums old_l - l, the opposite sign of ScrollSyncOneListener's total.
        totalMoved += old_l - l;
    }
}
