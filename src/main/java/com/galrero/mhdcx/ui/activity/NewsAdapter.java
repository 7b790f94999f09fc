/*
 * Adapts a list of News objects to two-line rows, titles in the first line and publication times
 * in the second.
 */
package com.galrero.mhdcx.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.mhdcx.b.News;

import java.util.List;

/**
 * News rows: title over publication time.
 */
final class NewsAdapter extends BaseAdapter {
    private final Context context;
    private final List items;

    NewsAdapter(Context context, List items) {
        this.context = context;
        // The caller's list is kept, not copied, so later changes to it show once the adapter is
        // notified.
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // The position serves as the id; ids are not stable when the list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its two texts are reset.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        News news = (News) items.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(news.title);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(news.pubTime);
        return convertView;
    }
}
