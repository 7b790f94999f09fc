/*
 * Keeps the single label TextView of a row together with its owning adapter.
 */
package com.galrero.mhdcx.adapter;

import android.widget.TextView;

final class SimpleTextViewHolder
{
    SimpleTextViewHolder(SimpleTextAdapter simpleAdapter)
    {
        owner=simpleAdapter;
    }

    TextView label;
    final SimpleTextAdapter owner;
}
