/*
 * Caches the seven TextViews of one order row so that recycled rows skip findViewById. It also
 * keeps a reference back to the owning adapter.
 */
package com.galrero.mhdcx.adapter;

import android.widget.TextView;

final class OrderCancelViewHolder
{
    OrderCancelViewHolder(OrderCancelAdapter orderCancelAdapter)
    {
        owner=orderCancelAdapter;
    }

    TextView optionName;
    TextView type;
    TextView entrustPrice;
    TextView num1;
    TextView num2;
    TextView state1;
    TextView state2;
    final OrderCancelAdapter owner;
}
