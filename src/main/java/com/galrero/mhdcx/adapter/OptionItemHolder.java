package com.galrero.mhdcx.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

import com.galrero.mhdcx.view.MyHScrollView;

/**
 * The views of one OptionListAdapter row: its sideways scroll view, the add and delete buttons and the
 * nineteen cells.
 */
final class OptionItemHolder
{
    final OptionListAdapter owner;
    MyHScrollView scrollView;
    ImageButton addButton;
    ImageButton deleteButton;
    TextView item1, item2, item3, item4, item5, item6, item7, item8, item9, item10;
    TextView item11, item12, item13, item14, item15, item16, item17, item18, item19;

    OptionItemHolder(OptionListAdapter adapter)
    {
        owner = adapter;
    }
}
