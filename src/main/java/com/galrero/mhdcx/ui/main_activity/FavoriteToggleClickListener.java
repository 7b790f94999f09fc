/*
 * Adds or removes the long-pressed contract as a favorite, depending on TOfferActivity.isFavorite.
 * The add flag and index select the row from leftContracts or rightContracts, and QuoteRepository
 * loads its record by market and code. The outcome is shown by changing the button label and a
 * toast.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.view.View;
import android.widget.Toast;

import com.galrero.mhdcx.adapter.QuoteRepository;
import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.data.ContractInfo;

final class FavoriteToggleClickListener implements View.OnClickListener {
    final TOfferActivity activity;
    /**
     * True selects the row from leftContracts, false from rightContracts; the flag does not decide
     * whether to add or remove.
     */
    final boolean add;
    final int index;

    FavoriteToggleClickListener(TOfferActivity activity, boolean add, int index) {
        this.activity = activity;
        this.add = add;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        QuoteRepository repository = new QuoteRepository(activity);
        ContractInfo contract;
        if(add) {
            contract = (ContractInfo)activity.leftContracts.get(index);
        } else {
            contract = (ContractInfo)activity.rightContracts.get(index);
        }
        AccountRecord record = repository.loadStock(contract.market, contract.code);
        // Marks the shared stock list dirty before either branch runs, whether the contract is
        // added or removed.
        activity.globalData.stockDirty = true;
        if(activity.isFavorite) {
            activity.globalData.stockDirty = true;
            // Linear search for the favorite whose code and market both match the record; if none
            // matches, i stays -1 and that value goes to removeStock.
            int i = -1;
            int size = activity.globalData.getMyStocks().size();
            for(int j = 0; j < size; j++)
            {
                if(record.code.equals(((ContractInfo)activity.globalData.getMyStocks().get(j)).code) && record.market == ((ContractInfo)activity.globalData.getMyStocks().get(j)).market)
                {
                    i = j;
                    break;
                }
            }
            activity.globalData.removeStock(i);
            // After removal the popup button switches back to its add label.
            activity.isFavorite = false;
            activity.favoriteButton.setText("加自选");
            Toast.makeText(activity, "该自选股已删除！", Toast.LENGTH_LONG).show();
        } else {
            // addSubscription returns 0 on success, -1 when already present and -2 at the limit. Any
            // other value shows nothing.
            int result = activity.globalData.addSubscription(record);
            if(result == 0) {
                activity.isFavorite = true;
                activity.favoriteButton.setText("删除自选");
                Toast.makeText(activity, "已添加到自选股！", Toast.LENGTH_LONG).show();
            } else if(result == -1) {
                Toast.makeText(activity, "自选股已存在！", Toast.LENGTH_LONG).show();
            } else if(result == -2) {
                Toast.makeText(activity, "自选股超过最大限制！", Toast.LENGTH_LONG).show();
            }
        }
    }
}
