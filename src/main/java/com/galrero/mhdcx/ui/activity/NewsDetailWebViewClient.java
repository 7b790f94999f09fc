package com.galrero.mhdcx.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class NewsDetailWebViewClient extends WebViewClient
{

    final NewsDetailActivity activity;

    NewsDetailWebViewClient(NewsDetailActivity newsdetailactivity)
    {
        activity = newsdetailactivity;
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
