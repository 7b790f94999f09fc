package com.galrero.mhdcx.ui.activity;

import android.widget.RadioGroup;

import com.glzq.mhdcx.R;

/**
 * Switches optionType and reloads the page synchronously between showProgress and closeProgress.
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
     * Both branches are identical except for optionType: button 3 sets 0 and button 4 sets 1. The
     * type must be set before the reload, and updatePage must run before notifyDataSetChanged so
     * the adapter sees the new items.
     */
    public final void onCheckedChanged(RadioGroup radiogroup, int i)
    {
        switch (i)
        {
        default:
            break;

        case R.id.rb_head_option_list_activity_3: 
            activity.optionType = 0;
            (new StringBuilder()).append(activity.queryCode).append(",").append((int)activity.queryMarket).append(",").append(activity.queryLevel).append(",").append((int)activity.optionType);
            activity.showProgress();
            HeadSearchOptionListActivity.access$1600(activity);
            activity.updatePage();
            activity.listAdapter.notifyDataSetChanged();
            // The page label is one-based: currentPage 0 of pageCount 5 shows "1/5". Header and
            // footer get the same text.
            String s = String.format("%d/%d", new Object[] {
                Integer.valueOf(activity.currentPage + 1), Integer.valueOf(activity.pageCount)
            });
            activity.pageListView.setHeaderPageInfo(s);
            activity.pageListView.setFooterPageInfo(s);
            activity.closeProgress();
            (new StringBuilder()).append(activity.optionList.size()).append("  --");
            (new StringBuilder()).append(activity.pageItems.size()).append("  --");
            break;

        case R.id.rb_head_option_list_activity_4: 
            activity.optionType = 1;
            (new StringBuilder()).append(activity.queryCode).append(",").append((int)activity.queryMarket).append(",").append(activity.queryLevel).append(",").append((int)activity.optionType);
            activity.showProgress();
            HeadSearchOptionListActivity.access$1600(activity);
            activity.updatePage();
            activity.listAdapter.notifyDataSetChanged();
            String s1 = String.format("%d/%d", new Object[] {
                Integer.valueOf(activity.currentPage + 1), Integer.valueOf(activity.pageCount)
            });
            activity.pageListView.setHeaderPageInfo(s1);
            activity.pageListView.setFooterPageInfo(s1);
            activity.closeProgress();
            (new StringBuilder()).append(activity.optionList.size()).append("  --");
            (new StringBuilder()).append(activity.pageItems.size()).append("  --");
            break;
        }
    }
}
