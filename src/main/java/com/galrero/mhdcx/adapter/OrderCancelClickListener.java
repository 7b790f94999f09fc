/*
 * Handles clicks on an order row's cancel view. It moves the owning adapter's HoldingData cursor
 * to the stored row and copies that row's columns into the adapter's shared orderDetail. It then
 * hands the record to requestCancel on the tradeDetailActivity held by the MyApp singleton.
 */
package com.galrero.mhdcx.adapter;

import android.view.View;

import com.galrero.mhdcx.app.MyApp;

final class OrderCancelClickListener implements View.OnClickListener
{
    public OrderCancelClickListener(OrderCancelAdapter orderCancelAdapter, int pos, OrderCancelViewHolder holder)
    {
        owner=orderCancelAdapter;
        this.position=pos;
        this.holder=holder;
    }

    private int position;
    private OrderCancelViewHolder holder;
    final OrderCancelAdapter owner;

    @Override
    public void onClick(View v)
    {
        // Clicks from any view other than this holder's state2 are ignored. Nothing happens when
        // the adapter has no order data.
        if (v==holder.state2 && owner.order!=null)
        {
            // The data may have changed since the row was bound, so a position at or past count is
            // skipped rather than read.
            if (position < owner.order.count)
            {
                owner.order.select(position);

                //在这里取出详细信息，填充orderDetail
                owner.orderDetail.orderNo = owner.order.getString(65);
                owner.orderDetail.batchNo=owner.order.getString(160);
                owner.orderDetail.summary = owner.order.getString(52);
                owner.orderDetail.code = owner.order.getString(54);
                owner.orderDetail.label = owner.order.getString(161);
                owner.orderDetail.orderDate = owner.order.getString(162);

                owner.orderDetail.cancelFlag = owner.order.getString(156);
                owner.orderDetail.statusText = owner.order.getString(157);

                owner.orderDetail.money = owner.order.getString(121);
                owner.orderDetail.currency = owner.order.getString(122);

                owner.orderDetail.price = owner.order.getString(129);
                owner.orderDetail.quantity = owner.order.getString(130);

                MyApp.getInstance().tradeDetailActivity.requestCancel(owner.orderDetail);
            }
        }
    }
}
