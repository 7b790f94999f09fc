/*
 * Main-thread handler for the search option list. Message 1, posted by the load thread, refreshes
 * the page labels and then builds the search result adapter over the fixed and scroll item lists
 * the first time, or notifies it on later loads. Message 100 with arg1 184 updates the quotes and
 * redraws the list, and every other message is ignored.
 */
package com.galrero.mhdcx.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.galrero.mhdcx.adapter.SearchResultAdapter;

final class HeadSearchHandler extends Handler {
    final HeadSearchOptionListActivity headSearchActivity;

    HeadSearchHandler(HeadSearchOptionListActivity activity) {
        super();
        headSearchActivity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        int arg1 = message.arg1;
        int arg2 = message.arg2;
        switch (message.what) {
            case 1:
                headSearchActivity.updatePageInfo();
                String s = String.format("%d/%d", new Object[]{
                        Integer.valueOf(1 + headSearchActivity.currentPage), Integer.valueOf(headSearchActivity.pageCount)
                });
                headSearchActivity.pullListView.setHeaderPageInfo(s);
                headSearchActivity.pullListView.setFooterPageInfo(s);
                // The adapter is created once, so later loads only notify it. It keeps the item
                // lists it was given, so they are expected to be refilled in place.
                if (headSearchActivity.adapter == null) {
                    headSearchActivity.adapter = new SearchResultAdapter(headSearchActivity.app, headSearchActivity,
                            headSearchActivity.fixedItems, headSearchActivity.scrollItems);
                    headSearchActivity.listView.setAdapter(headSearchActivity.adapter);
                } else {
                    headSearchActivity.adapter.notifyDataSetChanged();
                }
                return;

            case 100:
                if (arg1 == 184) {
                    // This path needs the adapter that message 1 creates, so message 1 must have
                    // been handled first.
                    HeadSearchOptionListActivity.updateQuotes(headSearchActivity);
                    headSearchActivity.adapter.notifyDataSetChanged();
                }
                return;

            default:
                return;
        }
    }
}
