package com.galrero.mhdcx.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class NewsDetailWebViewClient extends WebViewClient
{

    final NewsDetailActivity activity;

    private NewsDetailWebViewClient(NewsDetailActivity newsdetailactivity)
    {
        activity = newsdetailactivity;
    }

    /**
     * The byte argument is never read. It only selects this constructor over the private one.
     */
    NewsDetailWebViewClient(NewsDetailActivity newsdetailactivity, byte byte0)
    {
        this(newsdetailactivity);
    }

    /**
     * Loads the URL explicitly and returns true, so the WebView does not load it a second time.
     */
    public final boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        activity.webView.loadUrl(s);
        return true;
    }
}
