/*
 * Opens NewsDetailActivity for the tapped news item and passes as extras its id and type, together
 * with the underlying stock's code and market.
 */
package com.galrero.mhdcx.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galrero.mhdcx.b.News;

final class ScreenDetailItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final ScreenDetailActivity activity;

    ScreenDetailItemClickListener(ScreenDetailActivity screendetailactivity)
    {
        activity = screendetailactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Intent intent = new Intent();
        // Position i indexes filteredNews, so the list's adapter must show that list in the same
        // order. Code and market come from stockRecord, not the option, and news_market is put as
        // a short.
        intent.putExtra("news_id", ((News)activity.filteredNews.get(i)).newsId);
        intent.putExtra("typeid", ((News)activity.filteredNews.get(i)).type);
        String code = activity.stockRecord.contract.code;
        short market = activity.stockRecord.contract.market;
        intent.putExtra("news_code", code);
        intent.putExtra("news_market", market);
        intent.setClass(activity, NewsDetailActivity.class);
        activity.startActivity(intent);
    }
}
