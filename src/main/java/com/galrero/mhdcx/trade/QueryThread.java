package com.galrero.mhdcx.trade;

import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.data.ContractInfo;

/**
 * Rebuilds owner.accounts on this background thread, then posts message 0 for the handler thread.
 */
final class QueryThread extends Thread
{
	final MyStockFragment owner;
	QueryThread(MyStockFragment parent)
	{
		super();
		owner = parent;
	}

	@Override
	public void run() 
	{
		// Contracts whose query fails get no record and leave the watch list (contracts is that
		// list, so the index steps back).
		owner.accounts.clear();
		for(int i=0;i<owner.contracts.size();i++)
		{
			ContractInfo ci = (ContractInfo)owner.contracts.get(i);
			owner.currentAccount = new AccountRecord();
			boolean result = 
				owner.app.optionStore.lookupInto( owner.currentAccount, ci.market, ci.code,false );
			if(!result){
				owner.app.removeStock( i-- );
			}else{
				owner.accounts.add(owner.currentAccount);
			}
		}
		owner.handler.sendEmptyMessage(0);
	}
	
}
