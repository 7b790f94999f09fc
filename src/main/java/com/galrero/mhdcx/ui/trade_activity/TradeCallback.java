/*
 * Declares what a trade screen offers to the code that drives it. This covers showing records and
 * messages, dialogs of four, five or six strings, replacing, refreshing or clearing the list,
 * title and progress updates, clearing input and reloading data.
 */
package com.galrero.mhdcx.ui.trade_activity;

import java.util.ArrayList;

import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.quote.model.QuoteRecord;

public  interface TradeCallback
{

    public abstract void setPriceRange(AccountRecord first, AccountRecord second);

    public abstract void showRecord(QuoteRecord record);

    public abstract void showRecordWithMessage(QuoteRecord record, String message);

    public abstract void setRecordChecked(QuoteRecord quoteRecord, boolean checked);

    public abstract void showMessage(String text1, String text2);

    public abstract void showFourFieldDialog(String field1, String field2, String field3, String field4);

    public abstract void showFiveFieldDialog(String field1, String field2, String field3, String field4, String field5);

    public abstract void showSixFieldDialog(String field1, String field2, String field3, String field4, String field5, String field6);

    /**
     * items is a raw ArrayList, so element types are not checked at compile time and implementers
     * must cast each element.
     */
    public abstract void setItems(ArrayList items);

    public abstract void refresh();

    public abstract void clearList();

    public abstract void updateTitle();

    public abstract void showProgress();

    public abstract void dismissProgress();

    public abstract void clearInput();

    public abstract void reloadData();
}
