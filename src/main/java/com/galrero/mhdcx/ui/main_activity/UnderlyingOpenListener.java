/*
 * Starts the given activity class for the underlying that the TOfferActivity is showing, reading
 * its currentCode and currentMarket when the click happens. A long click does the same and
 * consumes the event.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens a screen for the T-offer board's underlying, passed as extras "code" and "market".
 */
final class UnderlyingOpenListener implements View.OnClickListener, View.OnLongClickListener {
    final TOfferActivity activity;
    final Class target;

    UnderlyingOpenListener(TOfferActivity activity, Class target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, target).putExtra("code", activity.currentCode).putExtra("market", activity.currentMarket));
    }

    @Override
    public final boolean onLongClick(View view) {
        onClick(view);
        return true;
    }
}
