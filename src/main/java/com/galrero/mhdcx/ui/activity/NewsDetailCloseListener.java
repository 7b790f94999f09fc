/*
 * Click listener that closes the NewsDetailActivity it was built with, so any view it is attached
 * to acts as a close button.
 */
package com.galrero.mhdcx.ui.activity;

import android.view.View;

final class NewsDetailCloseListener
    implements android.view.View.OnClickListener
{

    final NewsDetailActivity activity;

    NewsDetailCloseListener(NewsDetailActivity newsdetailactivity)
    {
        activity = newsdetailactivity;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
