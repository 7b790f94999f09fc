package com.galrero.mhdcx.adapter;

import android.view.View;

import com.galrero.mhdcx.app.MyApp;

/**
 * Delete button of an account dialog row: removes that saved account and refreshes the list.
 */
final class AccountDeleteListener implements View.OnClickListener {
    private final AccountDialogAdapter adapter;
    private final int position;
    private final AccountViewHolder holder;

    AccountDeleteListener(AccountDialogAdapter adapter, int position, AccountViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        MyApp.getInstance().removeTradeAccount(position);
        adapter.notifyDataSetChanged();
    }
}
