/*
 * Messages from the trade connection are dispatched to TradeDetailActivity and its panels: order
 * (tab 0), entrust (tab 1), position (tab 2) and condition (tab 3). what 100 carries quote replies
 * (183 data, 184 pushes), 200 carries trade replies keyed by request ID, and 202 and 204 forward
 * the load-finished signals. Most branches first read fresh data from activity.app.quoteBook into
 * the activity. After that they refresh only the panel on the current tab; the panels of other
 * tabs are not refreshed here. Order replies also keep strategyOrderPending and the pending
 * request-code lists up to date.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.protocol.MessageResult;
import com.galrero.mhdcx.quote.model.HoldingData;
import com.galrero.mhdcx.widget.AlertDialogBuilder;

/**
 * Routes trade-connection replies to the detail activity. msg.what selects the reply kind, arg1 is
 * the request ID, and arg2 (requestCode) is matched against activity.requestCodes to find which
 * outstanding request answered.
 */
final class TradeDetailHandler
  extends Handler
{
  /**
   * Every branch reads and updates this activity's fields and panels directly.
   */
  final TradeDetailActivity activity;
  
  TradeDetailHandler(TradeDetailActivity activity)
  {
	  this.activity = activity;
  }
  
  public final void handleMessage(Message msg)
  {
    int requestID = msg.arg1;
    int requestCode = msg.arg2;
    
    switch (msg.what)
    {
    // Quote replies whose obj is null or not a MessageResult are dropped.
    case 100: 
      if ((msg.obj == null) || (!(msg.obj instanceof MessageResult))) {
		break;
	}
      MessageResult result = (MessageResult)msg.obj;
      if (requestID == 183)
      {
        // Request 183 is ignored when errorCode is nonzero.
        if (result.errorCode != 0) 
        {
          break;
        }
        // A reply to requestCodes[2] is parsed with flag false and also refreshes currentRecord. A
        // reply to requestCodes[3] is parsed with flag true and skips updateRecord. Any other code
        // is ignored.
        if (activity.requestCodes[2] == requestCode)
        {
          activity.handleGetForeignData(result.payload.data, result.payload.length, false);
          activity.updateRecord(activity.currentRecord);
          if ((activity.orderPanel != null) && (activity.currentTab == 0)) {
            activity.orderPanel.refreshQuote();
          }
        } else if (activity.requestCodes[3] == requestCode) {
          activity.handleGetForeignData(result.payload.data, result.payload.length, true);
          if ((activity.orderPanel != null) && (activity.currentTab == 0)) {
            activity.orderPanel.refreshQuote();
          }
        }
      }
      else if (requestID == 184)
      {
        // A 184 push has no error check. handleQuotePush runs only in price mode 1, while the
        // price refresh below runs in any mode.
        if ((activity.orderPanel != null) && (activity.orderPanel.priceMode == 1)) {
          activity.handleQuotePush();
        }
        if ((activity.orderPanel != null) && (activity.currentTab == 0)) {
          activity.orderPanel.refreshPrice(true);
          activity.orderPanel.updateInput("", false);
        } else {
          // The position panel is refreshed only when the order-panel branch did not run.
          if ((activity.positionPanel != null) && (activity.currentTab == 2))
          {
            activity.positionPanel.updateValues();
            activity.positionPanel.fetchPositions();
            activity.positionPanel.refreshChiCang();
            
          }
          
        }
        
      }
      break;
    // Trade replies are handled the same way: a missing obj or one that is not a MessageResult is
    // dropped.
    case 200: 
      if ((msg.obj == null) || (!(msg.obj instanceof MessageResult)))
        break;
      MessageResult result2 = (MessageResult)msg.obj;
      // 6012 is a funds reply: it refreshes funds on the order panel (tab 0) or the position panel
      // (tab 2).
      if (requestID == 6012)
      {
        if ((activity.orderPanel != null) && (activity.currentTab == 0))
        {
          activity.orderPanel.refreshFunds();
          activity.orderPanel.refreshAvailableAmount();
        } else if ((activity.positionPanel != null) && (activity.currentTab == 2))
        {
          activity.positionPanel.reloadFunds();
          activity.positionPanel.updateValues();
        }
        
      }
      else
      {
        if (requestID == 6013)
        {
          // Entrust and deal data are rebuilt whatever the tab, before the visible panel is
          // refreshed.
          activity.refreshEntrustData();
          activity.refreshDealData();
          if ((activity.orderPanel != null) && (activity.currentTab == 0)) {
            activity.orderPanel.refreshEntrusts();
          } else if ((activity.entrustPanel != null) && (activity.currentTab == 1)) {
            activity.entrustPanel.refreshEntrusts();
          }
          break;
        }
        if (requestID == 6014)
        {
          // Positions are copied into activity.positionData before any panel check, so the data is
          // current even when no panel is on screen.
          activity.app.quoteBook.readPositions(activity.positionData);
          if ((activity.orderPanel != null) && (activity.currentTab == 0))
          {
            activity.orderPanel.refreshPositions();
          } else {
            if ((activity.positionPanel != null) && (activity.currentTab == 2))
            {
              activity.positionPanel.fetchPositions();
              activity.positionPanel.refreshPanels();
            } else {
              if ((activity.conditionPanel != null) && (activity.currentTab == 3))
              {
                activity.conditionPanel.refreshPositions();
                
              }
              
            }
            
          }
        }
        else
        {
          // 6018 replies need no handling here.
          if (requestID == 6018)
            break;
          if (requestID == 6019)
          {
            // For 6019, entrusts are read into entrustData first, because the two refresh calls
            // below are built from it.
            activity.app.quoteBook.readEntrusts(activity.entrustData);
            activity.refreshEntrustData();
            activity.refreshDealData();

            // The strategy record is activated once: when it has a code and activateFlag is empty
            // or "0", it is pushed through updateRecord, its flag becomes "1" and the pending flag
            // is cleared. For example, flag "" and a non-empty code leads to an update; the next
            // 6019 finds "1" and skips.
            if ((activity.orderPanel != null) && activity.orderPanel.isStrategyMode()) {
            	//通知是否需要激活策略单 ---
    			if ((activity.orderPanel.strategyRecord.activateFlag.isEmpty() || activity.orderPanel.strategyRecord.activateFlag.equals("0")) && !activity.orderPanel.strategyRecord.code.isEmpty() )
    			{
    			  activity.updateRecord(activity.orderPanel.strategyRecord);
    			  activity.orderPanel.strategyRecord.activateFlag = "1";
    			  activity.strategyOrderPending = false;
    			}
            }
            
            if ((activity.orderPanel != null) && (activity.currentTab == 0)) {
              activity.orderPanel.refreshEntrusts();
            } else if ((activity.entrustPanel != null) && (activity.currentTab == 1)) {
              activity.entrustPanel.refreshEntrusts();
            }
            
            break;
          }
          // Single-order placement replies are matched by requestCodes 5, 10 or 11; code 11 marks
          // a strategy order.
          if ((requestID == 6021) && (
            (requestCode == activity.requestCodes[5]) || (requestCode == activity.requestCodes[10]) || (requestCode == activity.requestCodes[11])))
          {
            // A negative errorCode shows a modal dialog; if the failed order was the strategy
            // order, the pending flag is cleared first.
            if (result2.errorCode < 0)
            {
              if (requestCode == activity.requestCodes[11]) {
                activity.strategyOrderPending = false;
              }
              new AlertDialogBuilder(MyApp.getInstance().tradeDetailActivity.getParent()).builder().setTitle("委托").setMessage(result2.errorMessage).setNotCancelable().hideNegativeButton().setPositiveButton("确认", new TradeDetailErrorOkListener(this)).show();
            } else {
              // On success, entrusts are re-queried, then the placement result is read from the
              // quote book. The order number is taken from field 65 before nRet is checked: the
              // toast and onEntrustSuccess need nRet > 0, but the strategy bookkeeping below does
              // not.
              activity.queryEntrusts();
              HoldingData holding = new HoldingData();
              int nRet = activity.app.quoteBook.readEntrustResult(holding);
              String orderNo = holding.getString(65);
              if (nRet > 0)
              {
                String str = String.format("委托编号：%s", orderNo);
                Toast.makeText(MyApp.getInstance().tradeDetailActivity.getParent(), str, Toast.LENGTH_SHORT).show();
                
                if ((activity.orderPanel != null) && (activity.currentTab == 0)) {
                  activity.orderPanel.onEntrustSuccess();
                }
              }
              
              if (requestCode == activity.requestCodes[11])
              {
                // A single strategy order completes the batch at once, so onStrategyOrdersSent is
                // called with no count check.
                activity.strategyOrderPending = true;
                if (activity.orderPanel != null)
                {
                  activity.orderPanel.strategyOrderNos.add(orderNo);
                  
                  activity.orderPanel.onStrategyOrdersSent();
                }
              }
            }
          } else {
            if (requestID == 6021)
            {
				// Other 6021 replies belong to batch orders: direction 0 is a plain order code, 1
				// a strategy order code, and unknown codes are ignored.
				int direction = 0;
				
				if ((activity.orderRequestCodes.size() > 0) &&
						(activity.orderRequestCodes.contains(requestCode)))
				{
				  // Integer.valueOf is needed because remove(int) would remove by index, not by
				  // value. The code leaves the list even if the reply below is a failure.
				  activity.orderRequestCodes.remove(Integer.valueOf(requestCode));
				  direction = 0;
				}
				else if ((activity.strategyRequestCodes.size() > 0) &&
											(activity.strategyRequestCodes.contains(requestCode)))
				{
				  activity.strategyRequestCodes.remove(Integer.valueOf(requestCode));
				  direction = 1;
				}
				else
				
				{
					break;
				}
            	
                // A failed strategy order clears strategyOrderPending, and the error dialog uses
                // the batch OK listener.
                if (result2.errorCode < 0)
                {
                  if (direction != 0) {
                    activity.strategyOrderPending = false;
                  }
                  new AlertDialogBuilder(MyApp.getInstance().tradeDetailActivity.getParent()).builder().setTitle("委托").setMessage(result2.errorMessage).setNotCancelable().hideNegativeButton().setPositiveButton("确认", new TradeDetailBatchErrorOkListener(this)).show();
                } else {
                  activity.queryEntrusts();
                  HoldingData holding = new HoldingData();
                  int nRet = activity.app.quoteBook.readEntrustResult(holding);
                  String orderNo = holding.getString(65);
                  
                  if (nRet > 0)
                  {
                    String str = String.format("委托编号：%s", orderNo);
                    Toast.makeText(MyApp.getInstance().tradeDetailActivity.getParent(), str, Toast.LENGTH_SHORT).show();
                    
                    if ((activity.orderPanel != null) && (activity.currentTab == 0)) {
                      activity.orderPanel.onEntrustSuccess();
                    }
                  }
                  if (direction == 1)
                  {
                    activity.strategyOrderPending = true;
                    if (activity.orderPanel != null)
                    {
                      activity.orderPanel.strategyOrderNos.add(orderNo);
                      // onStrategyOrdersSent runs only after the last strategy code is removed.
                      // For example, with three codes pending, the replies leave sizes 2, 1 and
                      // then 0, and only the third reply triggers it.
                      if (activity.strategyRequestCodes.size() == 0) {
                        activity.orderPanel.onStrategyOrdersSent();
                      }
                    }
                  }
                }
			}
            
            else
            {
              if (requestID == 6022)
              {
                // Cancel results are shown as a short toast, not a modal dialog.
                if (result2.errorCode < 0) {
                  Toast.makeText(MyApp.getInstance().tradeDetailActivity.getParent(), result2.errorMessage, Toast.LENGTH_SHORT).show();
                } else {
                  Toast.makeText(MyApp.getInstance().tradeDetailActivity.getParent(), "撤单请求已发送成功", Toast.LENGTH_SHORT).show();
                }
                // Entrusts are re-queried 1500 ms after the toast, posted so that this handler's
                // thread runs on meanwhile.
                long waitTime = 1500L;
                postDelayed(new Runnable() {
                  public void run() {
                    activity.queryEntrusts();
                  }
                }, waitTime);
                break;
              }
              if (requestID == 6040) {
				break;
			}
              if (requestID == 6044) {
					HoldingData holding = new HoldingData();
                  // The four 6044 go out at once and each reply overwrites the book's one maxAmount
                  // slot before this runs: the amount is read from this message's own reply.
                  char[] reply = new String(result2.payload.data, 0, result2.payload.length).toCharArray();
                  holding.parse(reply, reply.length);
                  holding.unpack();
                  // count is the number of rows parsed from this reply; with 0 rows no amount is
                  // updated.
                  int nRet = holding.count;
                  if (nRet > 0)
                  {
                    // requestCodes[6] to [9] fill maxAmounts[0] to [3] in order from field 250. A
                    // code matching none of them changes nothing, but the array is still pushed to
                    // the panel.
                    if (requestCode == activity.requestCodes[6]) {
                      activity.maxAmounts[0] = holding.getInt(250);
                    }
                    else if (requestCode == activity.requestCodes[7]) {
                      activity.maxAmounts[1] = holding.getInt(250);
                    }
                    else if (requestCode == activity.requestCodes[8]) {
                      activity.maxAmounts[2] = holding.getInt(250);
                    }
                    else if (requestCode == activity.requestCodes[9]) {
                      activity.maxAmounts[3] = holding.getInt(250);
                    }
                    
                    if ((activity.orderPanel != null) && (activity.currentTab == 0)) {
                      activity.orderPanel.setMaxAmounts(activity.maxAmounts);
                    }
                  }
              }
              else
              {
                // 56013 only triggers an entrust re-query.
                if (requestID == 56013)
                {
                  activity.queryEntrusts();
                  break;
                }
                
                // Condition orders are read from the quote book only when the condition panel is
                // on screen and the reply has no error.
                if (requestID == 6102)
                {
                  if (result2.errorCode >= 0) {
                	  if ((activity.conditionPanel != null) && (activity.currentTab == 3))
                      {
                        HoldingData holding = new HoldingData();
                        activity.app.quoteBook.readConditionOrders(holding);
                        
                        activity.conditionPanel.setConditionOrderData(holding);
                      }
                  }
                }
                
                else
                {
                  // 6100 is a condition-order placement: a failure shows a dialog, and a success
                  // re-queries the list and toasts the order number from field 65 when nRet > 0.
                  if (requestID == 6100)
                  {
                    if (result2.errorCode < 0)
                    {
                      new AlertDialogBuilder(MyApp.getInstance().tradeDetailActivity.getParent()).builder().setTitle("委托").setMessage(result2.errorMessage).setNotCancelable().hideNegativeButton().setPositiveButton("确认", new TradeDetailConditionErrorOkListener(this)).show();
                    } else {
                      activity.queryConditionOrders();
                      HoldingData holding = new HoldingData();
                      int nRet = activity.app.quoteBook.readConditionResult(holding);
                      String orderNo = holding.getString(65);
                      if (nRet > 0)
                      {
                        String str = String.format("委托编号：%s", orderNo);
                        Toast.makeText(MyApp.getInstance().tradeDetailActivity.getParent(), str, Toast.LENGTH_SHORT).show();
                      }
                    }
                    
                  }
                  else if (requestID == 6103)
                  {
                    // 6103, 6107 and 6108 each refresh one condition-panel list, and only on tab
                    // 3.
                    if ((activity.conditionPanel != null) && (activity.currentTab == 3))
                    {
                      activity.conditionPanel.refreshConditionOrders();
                    }
                    
                  }
                  else if (requestID == 6107)
                  {
                    if ((activity.conditionPanel != null) && (activity.currentTab == 3))
                    {
                      activity.conditionPanel.refreshTriggeredOrders();
                    }
                    
                  }
                  else if (requestID == 6108)
                  {
                    if ((activity.conditionPanel != null) && (activity.currentTab == 3)) {
                      activity.conditionPanel.refreshConditionHistory();
                    }
                    
                  }
                  else if (requestID == 6101)
                  {
                    // 6101 is a condition-order cancel: it shows a toast for either outcome, then
                    // always re-queries the condition orders.
                    if (result2.errorCode < 0) {
                      Toast.makeText(MyApp.getInstance().tradeDetailActivity.getParent(), result2.errorMessage, Toast.LENGTH_SHORT).show();
                    }
                    else {
                      Toast.makeText(MyApp.getInstance().tradeDetailActivity.getParent(), "撤单请求已发送成功", Toast.LENGTH_SHORT).show();
                    }
                    activity.queryConditionOrders();
                  }
                }
              }
            }
          }
        }
      }
      break;
    // 202 and 204 carry no result object and are forwarded to the activity as they are.
    case 202: 
      activity.handleLoadTradeListFinished();
      break;
    case 204: 
      activity.handleLoadFinished();
    }
  }
}
