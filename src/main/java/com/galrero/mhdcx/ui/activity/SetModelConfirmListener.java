/*
 * Saves the mode chosen on the SetModelActivity screen to TradePrefs, returns result code 10001
 * with an empty intent and closes the screen. The tab listeners only change the field, so nothing
 * is stored until this runs.
 */
package com.galrero.mhdcx.ui.activity;

import android.content.Intent;
import android.view.View;

import com.galrero.mhdcx.prefs.TradePrefs;

final class SetModelConfirmListener
    implements android.view.View.OnClickListener
{

    final SetModelActivity activity;

    SetModelConfirmListener(SetModelActivity setmodelactivity)
    {
        activity = setmodelactivity;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent();
        TradePrefs.getInstance().setTradeMode(activity.tradeMode);
        activity.setResult(10001, intent);
        activity.finish();
    }
}
