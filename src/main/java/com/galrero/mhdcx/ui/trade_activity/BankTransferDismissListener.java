/*
 * Closes the dialog whose button was clicked; the activity passed to the constructor is not kept.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.content.DialogInterface;

final class BankTransferDismissListener implements DialogInterface.OnClickListener {
    BankTransferDismissListener(BankSecuritiesTransferActivity bankSecuritiesTransferActivity) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
