/*
 * Routes network replies for ScreenDetailActivity to its parsers and views. A message with what
 * 100 carries a MessageResult, with the reply type in arg1 and the request id in arg2. Type 183 is
 * matched against the activity's requestIds slots to pick a parser, and type 184 re-reads the
 * current option and underlying quotes from the app's stores. Views are redrawn only for the tab
 * currently shown.
 */
package com.galrero.mhdcx.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.protocol.MessageResult;

final class ScreenDetailHandler extends Handler
{

    final ScreenDetailActivity activity;

    ScreenDetailHandler(ScreenDetailActivity screendetailactivity)
    {
        activity = screendetailactivity;
    }

    public final void handleMessage(Message message)
    {
        int replyType = message.arg1;
        int requestId = message.arg2;
        switch (message.what)
        {
        default:
            break;

        case 100:
            // Anything without a MessageResult payload is dropped, including a null obj.
            if (message.obj == null || !(message.obj instanceof MessageResult))
            {
                break;
            }
            MessageResult messageresult = (MessageResult)message.obj;
            // Type 183 is ignored unless errorCode is 0. Slots are tested in the order 0, 4, 1, 2,
            // 5 and only the first match runs; an id found in none of them is ignored.
            if (replyType == 183)
            {
                if (messageresult.errorCode != 0)
                {
                    break;
                }
                if (activity.requestIds[0] == requestId)
                {
                    // Slots 0 and 4 share the parser access$300 and differ only in its last flag
                    // (true here, false for slot 4) and in the call that follows it.
                    ScreenDetailActivity.access$300(activity, messageresult.payload.data, messageresult.payload.length, true);
                    ScreenDetailActivity.access$600(activity);
                    if (activity.currentTab == 2)
                    {
                        activity.quoteView.refresh();
                    }
                } else
                if (activity.requestIds[4] == requestId)
                {
                    ScreenDetailActivity.access$300(activity, messageresult.payload.data, messageresult.payload.length, false);
                    ScreenDetailActivity.access$1100(activity);
                    if (activity.currentTab == 2)
                    {
                        activity.quoteView.refresh();
                    }
                } else
                if (activity.requestIds[1] == requestId)
                {
                    ScreenDetailActivity.access$200(activity, messageresult.payload.data, messageresult.payload.length);
                    if (activity.currentTab == 2)
                    {
                        activity.quoteView.refresh();
                    }
                } else
                if (activity.requestIds[2] == requestId)
                {
                    // After parsing, the option trend is rebuilt from optionRecord; its view is
                    // reset and redrawn only while tab 4 is shown.
                    ScreenDetailActivity.access$700(activity, messageresult.payload.data, messageresult.payload.length);
                    activity.updateOptionTrend(activity.optionRecord);
                    if (activity.currentTab == 4)
                    {
                        activity.optionTrendView.reset();
                        activity.optionTrendView.refresh();
                    }
                } else
                if (activity.requestIds[5] == requestId)
                {
                    ScreenDetailActivity.access$900(activity, messageresult.payload.data, messageresult.payload.length);
                    activity.updateStockTrend(activity.stockRecord);
                    // Tab 6 shows the stock trend, and that view is redrawn only if it exists.
                    if (activity.currentTab == 6 && activity.stockTrendView != null)
                    {
                        activity.stockTrendView.reset();
                        activity.stockTrendView.refresh();
                    }
                }
                break;
            }
            // Type 184 re-reads both option and stock quotes from their stores. Any other type
            // is ignored.
            if (replyType != 184)
            {
                break;
            }
            // A fresh record is filled, so a failed lookup leaves optionRecord unchanged; the
            // lookup keys on linkedContract's market and code.
            AccountRecord optionQuote = new AccountRecord();
            if (activity.app.optionStore.lookupInto(optionQuote, ScreenDetailActivity.linkedContract.market, ScreenDetailActivity.linkedContract.code, false))
            {
                activity.optionRecord = optionQuote;
                activity.updateOptionHeader();
                activity.updateOptionQuote(activity.optionRecord);
                activity.updateOptionDetail(activity.optionRecord);
                activity.updateOptionTrend(activity.optionRecord);
                // These views get the old stockRecord here; the stock block below runs next and,
                // on tab 5 or 2, sets them again with the new one.
                if (activity.currentTab == 5)
                {
                    if (activity.compareView != null)
                    {
                        activity.compareView.setRecords(activity.optionRecord, activity.stockRecord);
                    }
                } else
                if (activity.currentTab == 2)
                {
                    if (activity.quoteView != null)
                    {
                        activity.quoteView.setRecords(activity.optionRecord, activity.stockRecord);
                        activity.quoteView.refresh();
                    }
                } else
                if (activity.currentTab == 4)
                {
                    activity.optionTrendView.refresh();
                }
            }
            AccountRecord stockQuote = new AccountRecord();
            // The underlying is looked up by currentContract rather than linkedContract, in
            // underlyingStore, again into a fresh record so a miss keeps the previous stockRecord.
            if (activity.app.underlyingStore.lookupInto(stockQuote, ScreenDetailActivity.currentContract.market, ScreenDetailActivity.currentContract.code, false))
            {
                activity.stockRecord = stockQuote;
                activity.updateStockHeader();
                activity.updateStockQuote(activity.stockRecord);
                activity.updateStockTrend(activity.stockRecord);
                if (activity.currentTab == 5)
                {
                    if (activity.compareView != null)
                    {
                        activity.compareView.setRecords(activity.optionRecord, activity.stockRecord);
                        // These returns leave handleMessage just as break would, since nothing
                        // follows the switch.
                        return;
                    }
                } else
                if (activity.currentTab == 2)
                {
                    activity.quoteView.setRecords(activity.optionRecord, activity.stockRecord);
                    activity.quoteView.refresh();
                    return;
                }
                if (activity.currentTab == 6 && activity.stockTrendView != null)
                {
                    activity.stockTrendView.refresh();
                    return;
                }
            }
            break;

        // what -1 is the empty message ScreenDetailLoadRunnable sends once filteredNews is
        // rebuilt; the adapter is notified only if it already exists.
        case -1: 
            if (activity.newsAdapter != null)
            {
                activity.newsAdapter.notifyDataSetChanged();
                return;
            }
            break;
        }
    }
}
