/*
 * Reloads news for the underlying stock into newsList, rebuilds filteredNews from it according to
 * newsType, then sends message -1 through activity.handler so the list can be refreshed.
 */
package com.galrero.mhdcx.ui.activity;

import com.galrero.mhdcx.b.News;
import com.galrero.mhdcx.prefs.StockListLoader;

final class ScreenDetailLoadRunnable
    implements Runnable
{

    final ScreenDetailActivity activity;

    ScreenDetailLoadRunnable(ScreenDetailActivity screendetailactivity)
    {
        activity = screendetailactivity;
    }

    public final void run()
    {
        activity.newsList.clear();
        StockListLoader.loadNews(activity.stockRecord.contract.code, activity.stockRecord.contract.market, activity.newsList);
        activity.filteredNews.clear();
        // newsType 0 keeps items of type 1 and newsType 1 keeps items of type 2. For example,
        // types [1, 2, 1] with newsType 0 give two items, and any other newsType leaves the list
        // empty.
        for (int i = 0; i < activity.newsList.size(); i++)
        {
            switch (activity.newsType)
            {
            case 0:
                if (((News)activity.newsList.get(i)).type == 1)
                {
                    activity.filteredNews.add(activity.newsList.get(i));
                }
                break;

            case 1:
                if (((News)activity.newsList.get(i)).type == 2)
                {
                    activity.filteredNews.add(activity.newsList.get(i));
                }
                break;
            }
        }

        activity.handler.sendEmptyMessage(-1);
    }
}
