/*
 * Ends the trade session on click. It clears both trade handlers, closes the connector and sets
 * tradeOpened and quoteBook.enabled back to false, the reverse of a 6011 success. It also clears
 * the last stock and the quote book.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.view.View;

/**
 * Click listener on the TradeLoginActivity.
 * Detaches the trade handlers, clears login data and dismisses keyboard popups.
 */
final class TradeLoginResetClickListener implements View.OnClickListener {
    private final TradeLoginActivity activity;

    TradeLoginResetClickListener(TradeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        TradeLoginActivity act = activity;
        act.app.setTradeHandler(null);
        act.app.quoteConnector.setHandler(null);
        act.app.quoteConnector.close();
        act.app.tradeOpened = false;
        act.app.quoteBook.enabled = false;
        act.app.setLastStock(null);
        act.app.quoteBook.clearAll();
        // Each keypad popup stays null until its field is first touched, so each is checked before
        // it is dismissed.
        if (act.passwordKeyboard != null) {
            act.passwordKeyboard.dismiss();
        }
        if (act.secondPasswordKeyboard != null) {
            act.secondPasswordKeyboard.dismiss();
        }
    }
}
