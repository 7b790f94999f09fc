/*
 * Reuses the option list of HeadOptionListActivity but swaps in its own handler, listeners and
 * load thread through the parent's factory methods, which the parent's onCreate calls. The static
 * header view of sideways columns is hidden after the parent's setup. Paging keeps the parent's
 * rules, with its own thread and end-of-refresh runnables.
 */
package com.galrero.mhdcx.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioGroup;

import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.widget.ItemPickListener;
import com.galrero.mhdcx.widget.SelectionListener;

/**
 * The option list of HeadOptionListActivity in short rows, under the underlying's price line.
 */
public class HeadSearchOptionListActivity extends HeadOptionListActivity {
    AccountRecord quoteRecord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate calls the overridden factories and sets the static headerView, so
        // both are ready by the next line.
        super.onCreate(savedInstanceState);
        // The short rows have no sideways columns.
        headerView.setVisibility(View.GONE);
    }

    @Override
    Handler createHandler() {
        return new HeadSearchHandler(this);
    }

    @Override
    RadioGroup.OnCheckedChangeListener createCheckedListener() {
        return new HeadSearchCheckedListener(this);
    }

    @Override
    SelectionListener createSelectListener() {
        return new HeadSearchSelectListener(this);
    }

    @Override
    ItemPickListener createDateListener() {
        return new HeadSearchDateFilterListener(this);
    }

    @Override
    public void onHeaderRefresh() {
        // On the first page a pull-down reloads page 0 rather than going negative.
        if (currentPage > 0) {
            currentPage--;
        }
        new HeadSearchLoadThread(this).start();
        pullListView.post(new HeadSearchHeaderRefreshRunnable(this));
    }

    @Override
    public void onFooterRefresh() {
        // On the last page, or when pageCount is 0, a pull-up reloads the current page.
        if (currentPage < pageCount - 1) {
            currentPage++;
        }
        new HeadSearchLoadThread(this).start();
        pullListView.post(new HeadSearchRefreshRunnable(this));
    }
}
