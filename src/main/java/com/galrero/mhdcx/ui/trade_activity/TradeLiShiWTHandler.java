/*
 * Handles trade replies for the history-entrust screen. Of the trade replies (what 200) only
 * request 6052 is acted on: the progress dialog is closed, then the handler either shows an error
 * dialog or refreshes the history list. Messages 202 and 204 forward the load-finished signals.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.os.Handler;
import android.os.Message;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.protocol.MessageResult;
import com.galrero.mhdcx.widget.AlertDialogBuilder;

final class TradeLiShiWTHandler
  extends Handler
{
  final TradeLiShiWTActivity activity;
  
  TradeLiShiWTHandler(TradeLiShiWTActivity activity)
  {
	  this.activity = activity;
  }
  
  public final void handleMessage(Message msg)
  {
    int requestID = msg.arg1;
    
    switch (msg.what)
    {
    case 200: 
      if ((msg.obj == null) || (!(msg.obj instanceof MessageResult)))
        return;
      MessageResult result = (MessageResult)msg.obj;
      if (requestID == 6052)
      {
        // The progress dialog is closed before the error check, so it goes away on success and on
        // failure.
        activity.closeProgressDialog();
        if (result.errorCode < 0)
        {
          // A negative errorCode shows the server's message in a modal dialog whose OK button runs
          // no code.
          new AlertDialogBuilder(activity.context).builder().setTitle(activity.context.getString(R.string.IDS_Warning)).setMessage(result.errorMessage).setNotCancelable().hideNegativeButton().setPositiveButton(activity.context.getString(R.string.IDS_QueDing), new TradeLiShiWTNoopClickListener(this)).show();
        }
        else
        {
          activity.refreshHistoryList();
        }
      }
      break;
    case 202: 
      activity.handleLoadTradeListFinished();
      
      break;
    case 204: 
      activity.handleLoadFinished();
    }
    
  }
}
