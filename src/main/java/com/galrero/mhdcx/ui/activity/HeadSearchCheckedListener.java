package com.galrero.mhdcx.ui.activity;

import android.widget.RadioGroup;

import com.glzq.mhdcx.R;

/**
 * Switches typeFilter and reloads the page synchronously between showProgress and closeProgress.
 */
public final class HeadSearchCheckedListener
    implements android.widget.RadioGroup.OnCheckedChangeListener
{

    final HeadSearchOptionListActivity activity;

    public HeadSearchCheckedListener(HeadSearchOptionListActivity headsearchoptionlistactivity)
    {
        activity = headsearchoptionlistactivity;
    }

    /**
     * Both branches are identical except for typeFilter: button 3 sets 0 and button 4 sets 1. The
     * type must be set before the reload, and loadData must run before notifyDataSetChanged so
     * the adapter sees the new items.
     */
    public final void onCheckedChanged(RadioGroup radiogroup, int i)
    {
        switch (i)
        {
        default:
            break;

        case R.id.rb_head_option_list_activity_3: 
            activity.typeFilter = 0;
            activity.showProgress();
            HeadSearchOptionListActivity.applyFilter(activity);
            activity.loadData();
            activity.adapter.notifyDataSetChanged();
            // The page label is one-based: currentPage 0 of pageCount 5 shows "1/5". Header and
            // footer get the same text.
            String s = String.format("%d/%d", new Object[] {
                Integer.valueOf(activity.currentPage + 1), Integer.valueOf(activity.pageCount)
            });
            activity.pullListView.setHeaderPageInfo(s);
            activity.pullListView.setFooterPageInfo(s);
            activity.closeProgress();
            break;

        case R.id.rb_head_option_list_activity_4: 
            activity.typeFilter = 1;
            activity.showProgress();
            HeadSearchOptionListActivity.applyFilter(activity);
            activity.loadData();
            activity.adapter.notifyDataSetChanged();
            String s1 = String.format("%d/%d", new Object[] {
                Integer.valueOf(activity.currentPage + 1), Integer.valueOf(activity.pageCount)
            });
            activity.pullListView.setHeaderPageInfo(s1);
            activity.pullListView.setFooterPageInfo(s1);
            activity.closeProgress();
            break;
        }
    }
}
