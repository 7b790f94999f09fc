/*
 * Runnable that tells the activity's pull list view that its footer refresh has finished.
 */
package com.galrero.mhdcx.ui.activity;

final class HeadOptionPageRunnable implements Runnable {
	final HeadOptionListActivity headOptionListActivity;

	HeadOptionPageRunnable(HeadOptionListActivity activity) {
		headOptionListActivity = activity;
	}

	@Override
	public final void run() {
		headOptionListActivity.pullListView.onFooterRefreshComplete();
	}
}
