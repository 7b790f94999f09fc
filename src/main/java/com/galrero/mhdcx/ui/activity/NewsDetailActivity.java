/*
 * Opens one news item in a WebView, building the URL from main.cfg's [news] page and the news
 * extras of the starting intent.
 */
package com.galrero.mhdcx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.galrero.mhdcx.tools.ConfigFile;
import com.glzq.mhdcx.R;

/**
 * One news item as a web page from the address in main.cfg [news] page.
 */
public class NewsDetailActivity extends BaseActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.news_detail_activity);
        webView = (WebView) findViewById(R.id.news_detail_webview);
        webView.setWebViewClient(new NewsDetailWebViewClient(this));
        findViewById(R.id.news_detail_close).setOnClickListener(new NewsDetailCloseListener(this));
        Intent intent = getIntent();
        String page = new ConfigFile(this, "main.cfg").getString("news", "page", "");
        // A missing string extra is concatenated as "null", while a missing typeid or market
        // becomes 0.
        webView.loadUrl(page + "?news_id=" + intent.getStringExtra("news_id") + "&typeid=" + intent.getIntExtra("typeid", 0)
                + "&code=" + intent.getStringExtra("news_code") + "&market=" + intent.getShortExtra("news_market", (short) 0));
    }
}
