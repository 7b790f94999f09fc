package com.galrero.mhdcx.ui.main_activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Text watcher for the clear button visibility.
 * Shows/hides the clear button based on whether the EditText has content.
 */
final class TradeLoginClearButtonWatcher implements TextWatcher {
    private final TradeLoginActivity activity;

    TradeLoginClearButtonWatcher(TradeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The clear button is visible only while the text is non-empty. Setting the text to "" hides
     * it again.
     */
    @Override
    public final void afterTextChanged(Editable s) {
        if (s.toString().isEmpty()) {
            activity.clearButton.setVisibility(View.GONE);
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
        }
    }
}
