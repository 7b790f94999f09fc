/*
 * Adds or removes an option row's contract in the app's watch list on click. The row's
 * AccountRecord is taken from the adapter's items and matched on its trade code and market. If it
 * is on the list, the first matching ContractInfo is removed; otherwise the app is asked to add a
 * subscription. The add and delete buttons are swapped only when the list changed, and a toast
 * reports the outcome.
 */
package com.galrero.mhdcx.adapter;

import android.view.View;
import android.widget.Toast;

import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.data.ContractInfo;

import java.util.ArrayList;

/**
 * The add and delete buttons of an option row: the option leaves the watch list if it is on it, else
 * it joins it; the row's buttons swap when the list changed.
 */
final class OptionClickListener implements View.OnClickListener
{
  final OptionListAdapter owner;
  final int position;
  final OptionItemHolder holder;

  OptionClickListener(OptionListAdapter adapter, int position, OptionItemHolder holder)
  {
    owner = adapter;
    this.position = position;
    this.holder = holder;
  }

  @Override
  public final void onClick(View view)
  {
    AccountRecord record = (AccountRecord)owner.items.get(position);
    if (owner.app.containsStock(record.trade.code, record.trade.market))
    {
      ArrayList stocks = owner.app.getMyStocks();
      for (int i = 0; i < stocks.size(); i++)
      {
        ContractInfo stock = (ContractInfo)stocks.get(i);
        if (stock.code.equals(record.trade.code) && stock.market == record.trade.market)
        {
          // Only the first match is removed; break ends the scan because the indices after i shift
          // once an entry is gone.
          owner.app.removeStock(i);
          break;
        }
      }
      holder.addButton.setVisibility(View.VISIBLE);
      holder.deleteButton.setVisibility(View.INVISIBLE);
      Toast.makeText(owner.context, "该自选股已删除！", Toast.LENGTH_LONG).show();
    }
    else if (owner.app.addSubscription(record) == 0)
    {
      // A return of 0 from addSubscription counts as success. Only then do the add and delete
      // buttons swap.
      holder.addButton.setVisibility(View.INVISIBLE);
      holder.deleteButton.setVisibility(View.VISIBLE);
      Toast.makeText(owner.context, "已添加到自选股！", Toast.LENGTH_LONG).show();
    }
    else
    {
      // Any nonzero return from addSubscription lands here, and the buttons stay as they were.
      Toast.makeText(owner.context, "自选股超过最大限制！", Toast.LENGTH_LONG).show();
    }
  }
}
