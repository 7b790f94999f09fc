/*
 * Runnable that tells the activity's pull list view that its header refresh has finished, like the
 * footer runnable.
 */
package com.galrero.mhdcx.ui.activity;

final class HeadOptionRefreshRunnable implements Runnable {
	final HeadOptionListActivity headOptionListActivity;

	HeadOptionRefreshRunnable(HeadOptionListActivity activity) {
		headOptionListActivity = activity;
	}

	@Override
	public final void run() {
		headOptionListActivity.pullListView.onHeaderRefreshComplete();
	}
}
