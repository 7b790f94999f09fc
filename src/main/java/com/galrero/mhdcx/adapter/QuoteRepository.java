/*
 * Reads option and underlying records from MyApp's two stores and returns them as new
 * AccountRecord objects or lists. loadStock, queryStocks and findStocks go through optionStore,
 * and collectMonths scans optionStore's records directly. loadCachedStock and getNamedCodes use
 * underlyingStore. The application object comes from the Activity given to the constructor.
 */
package com.galrero.mhdcx.adapter;

import android.app.Activity;

import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.data.RecordStore;
import com.galrero.mhdcx.b.ScreenCondition;
import com.galrero.mhdcx.tools.NumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the application's quote stores and fills new AccountRecord objects from them.
 */
public final class QuoteRepository
{
  public MyApp app;

  public QuoteRepository(Activity activity)
  {
	  // The activity's Application must be a MyApp, or the cast throws ClassCastException.
	  app = (MyApp)activity.getApplication();
  }
  public final AccountRecord loadStock(short market, String code)
  {
	  AccountRecord stock = new AccountRecord();
	  app.optionStore.lookup(stock, market, code);
	  return stock;
  }
  public final ArrayList queryStocks(ScreenCondition conditions, RecordStore stocks)
  {
    ArrayList instruments = new ArrayList();
    // query yields ContractInfo keys, and each one is turned into a full record by its own
    // lookupInto call. The result holds one AccountRecord per key, in the order query returned
    // them.
    ArrayList list = this.app.optionStore.query(conditions, stocks); 
    for (int i = 0; i < list.size(); i++)
    {
      ContractInfo instrument = (ContractInfo)list.get(i);
      AccountRecord stock = new AccountRecord();
      this.app.optionStore.lookupInto(stock, instrument.market, instrument.code, false);
      instruments.add(stock);
    }
    return instruments;
  }
  public final ArrayList findStocks(String code, short market, int expiryMonth, byte optionType)
  {
    return app.optionStore.filter(code, market, expiryMonth, optionType);
  }
  
  public final List getNamedCodes() {
		List named = new ArrayList();
		List contracts = this.app.underlyingStore.keys();
		// The loop has no condition of its own and ends by returning once i reaches the size, so
		// an empty key list returns an empty list. Contracts whose name is null or only whitespace
		// are skipped.
		for (int i = 0;; i++) {
			if (i >= contracts.size())
				return named;
			if ((((ContractInfo) contracts.get(i)).name != null)
					&& (!"".equals(((ContractInfo) contracts.get(i)).name.trim()
							.toString())))
				named.add(contracts.get(i));
		}
	}
  /**
   * Lists the distinct non-zero contract months as strings, in ascending order. An empty code
   * takes every record and ignores market. Otherwise the contract code must equal code, ignoring
   * case, and the market must match.
   */
  public final List collectMonths(String code, short market)
  {
    ArrayList months = new ArrayList();  
    RecordStore stocks = this.app.optionStore;
    // code must not be null, since isEmpty is called on it.
    boolean empty = code.isEmpty();
    for (int i = 0; i < stocks.records.size(); i++)
    {
      AccountRecord stock = (AccountRecord)stocks.records.get(i);
      if (stock.contract.month != 0)
      {
        String month = String.valueOf(stock.contract.month);
        boolean insert = empty || (code.equalsIgnoreCase(stock.contract.code) && market == stock.contract.market);

        //查找是否有相同数据,无则插入
        if ((!insert || month == null || months.contains(month)))
          continue;
        // Insertion keeps months sorted by numeric value. With months ["3","6"] and month "5", pos
        // moves past "3" because 5 > 3, stops at "6", and "5" goes in at index 1. A month larger
        // than every entry moves pos to the end, which leaves posInsert true, so the month is
        // appended.
        int pos = 0;
        boolean posInsert = true;
        while (true)
        {
          if (pos < months.size())
          {
            if (NumberUtil.parseNumber(month) > NumberUtil.parseNumber((String)months.get(pos)))
            {
              pos++;
              continue;
            }
            months.add(pos, month);
            posInsert = false;
          }
          if (posInsert)
            months.add(month);
          break;
        }
      }
      
    }
    return months;
  }

  public final AccountRecord loadCachedStock(short market, String code)
  {
    AccountRecord stock = new AccountRecord();
    this.app.underlyingStore.lookup(stock, market, code);
    return stock;
  }
}
