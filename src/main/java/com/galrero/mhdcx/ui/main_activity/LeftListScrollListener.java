/*
 * Keeps the middle and right lists aligned with the left one.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.view.View;
import android.widget.AbsListView;

final class LeftListScrollListener implements AbsListView.OnScrollListener {
    final TOfferActivity activity;

    LeftListScrollListener(TOfferActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int arg2, int arg3) {
        View v = view.getChildAt(0);
        // A list the user is touching is not moved, so each scroll sets the untouched lists to the
        // same first row and pixel offset without fighting the user's drag.
        if(v != null && !activity.middleListView.isTouching()) {
            activity.middleListView.setSelectionFromTop(firstVisibleItem, v.getTop());
        }
        if(v != null && !activity.rightListView.isTouching()) {
            activity.rightListView.setSelectionFromTop(firstVisibleItem, v.getTop());
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

    }

}
