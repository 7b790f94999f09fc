/*
 * Caches the views of one QuoteAdapter row: its sideways scroll view and nineteen text cells,
 * item1 to item19. It also keeps the owning adapter, set once in the constructor and final
 * afterwards.
 */
package com.galrero.mhdcx.adapter;

import android.widget.TextView;

import com.galrero.mhdcx.view.MyHScrollView;

/**
 * Holds the sideways scroll view and the 19 cells of a QuoteAdapter row.
 */
final class ItemHolder
{
    ItemHolder(QuoteAdapter quoteAdapter)
    {
        this.owner=quoteAdapter;
    }

    MyHScrollView scrollView;
    TextView item1;
    TextView item2;
    TextView item3;
    TextView item4;
    TextView item5;
    TextView item6;
    TextView item7;
    TextView item8;
    TextView item9;
    TextView item10;
    TextView item11;
    TextView item12;
    TextView item13;
    TextView item14;
    TextView item15;
    TextView item16;
    TextView item17;
    TextView item18;
    TextView item19;

    final QuoteAdapter owner;
}
