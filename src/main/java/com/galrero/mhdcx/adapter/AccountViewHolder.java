package com.galrero.mhdcx.adapter;

import android.widget.Button;
import android.widget.TextView;

/**
 * The views of one account dialog row.
 */
final class AccountViewHolder {
    final AccountDialogAdapter adapter;
    TextView title;
    TextView name;
    Button deleteButton;

    AccountViewHolder(AccountDialogAdapter adapter) {
        this.adapter = adapter;
    }
}
