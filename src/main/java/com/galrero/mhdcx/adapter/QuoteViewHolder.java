/*
 * Caches the nine cell TextViews of one quote row, already sized by the adapter, along with a
 * reference back to that adapter.
 */
package com.galrero.mhdcx.adapter;

import android.widget.TextView;

final class QuoteViewHolder
{
    QuoteViewHolder(QuoteTableAdapter quoteTableAdapter)
    {
        this.owner=quoteTableAdapter;
    }

    TextView cell1;
    TextView cell2;
    TextView cell3;
    TextView cell4;
    TextView cell5;
    TextView cell6;
    TextView cell7;
    TextView cell8;
    TextView cell9;

    final QuoteTableAdapter owner;
}
