/*
 * Button listener for the error dialog built by EditPassWordHandler; its onClick does nothing.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.view.View;

final class EditPassWordErrorOkListener implements View.OnClickListener {
    EditPassWordErrorOkListener(EditPassWordHandler editPassWordHandler) {
    }

    @Override
    public final void onClick(View view) {
    }
}
