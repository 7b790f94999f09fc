/*
 * Fetches a news list over HTTP and appends one News per nonblank line to the caller's list. The
 * base address comes from main.cfg; code is URL-encoded and market is appended as a number. Each
 * line is split on '|' by NumberUtil.getField, and the type field is converted with
 * NumberUtil.toInt.
 */
package com.galrero.mhdcx.prefs;

import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.b.News;
import com.galrero.mhdcx.tools.ConfigFile;
import com.galrero.mhdcx.tools.NumberUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * News list of one underlying from the address in main.cfg [news] list, one item a line:
 * seq|newsId|pubTime|title|type. Blocks; run it off the UI thread.
 */
public final class StockListLoader {

    public static void loadNews(String code, short market, ArrayList out) {
        String address = new ConfigFile(MyApp.appContext, "main.cfg").getString("news", "list", "");
        // On any IOException the load stops silently. Items already appended stay in out, so a
        // failed fetch looks like a short or empty list.
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address + "?code=" + URLEncoder.encode(code, "UTF-8") + "&market=" + market).openConnection();
            // Ten-second limits on connecting and on each read keep an unresponsive server from
            // blocking the caller without end.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            for (String line; (line = in.readLine()) != null; ) {
                // Blank lines are skipped, so they never produce an empty News.
                if (line.length() == 0) {
                    continue;
                }
                News news = new News();
                news.seq = NumberUtil.getField(line, 1, '|');
                news.newsId = NumberUtil.getField(line, 2, '|');
                news.pubTime = NumberUtil.getField(line, 3, '|');
                news.title = NumberUtil.getField(line, 4, '|');
                news.type = NumberUtil.toInt(NumberUtil.getField(line, 5, '|'));
                out.add(news);
            }
            in.close();
            connection.disconnect();
        } catch (IOException e) {
        }
    }
}
