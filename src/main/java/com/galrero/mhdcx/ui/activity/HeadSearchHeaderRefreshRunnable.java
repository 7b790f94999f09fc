/*
 * Runnable that tells the search screen's pull list view that its header refresh has finished.
 */
package com.galrero.mhdcx.ui.activity;

final class HeadSearchHeaderRefreshRunnable implements Runnable {
	final HeadSearchOptionListActivity headSearchActivity;

	HeadSearchHeaderRefreshRunnable(HeadSearchOptionListActivity activity) {
		headSearchActivity = activity;
	}

	@Override
	public final void run() {
		headSearchActivity.pullListView.onHeaderRefreshComplete();
	}
}
