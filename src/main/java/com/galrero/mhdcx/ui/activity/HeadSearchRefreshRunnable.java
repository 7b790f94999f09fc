/*
 * Runnable that only tells the activity's pull-to-refresh list that its refresh has finished,
 * ending the refresh state whenever it runs.
 */
package com.galrero.mhdcx.ui.activity;

final class HeadSearchRefreshRunnable
    implements Runnable
{

    final HeadSearchOptionListActivity activity;

    HeadSearchRefreshRunnable(HeadSearchOptionListActivity headsearchoptionlistactivity)
    {
        activity = headsearchoptionlistactivity;
    }

    public final void run()
    {
    	activity.pullListView.onRefreshComplete();
    }
}
