package com.galrero.mhdcx.ui.activity;

/**
 * Posted runnable that ends the pull list view's header refresh state.
 */
final class HeadSearchRefreshRunnable2 implements Runnable {
	final HeadSearchOptionListActivity headSearchActivity;

	HeadSearchRefreshRunnable2(HeadSearchOptionListActivity activity) {
		headSearchActivity = activity;
	}

	@Override
	public final void run() {
		headSearchActivity.pullListView.onHeaderRefreshComplete();
	}
}
