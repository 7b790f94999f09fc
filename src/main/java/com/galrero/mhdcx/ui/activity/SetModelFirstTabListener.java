/*
 * Selects mode 0 on SetModelActivity by setting tradeMode and showing only generalImage; nothing
 * is saved until the confirm listener runs.
 */
package com.galrero.mhdcx.ui.activity;

import android.view.View;

final class SetModelFirstTabListener
    implements android.view.View.OnClickListener
{

    final SetModelActivity activity;

    SetModelFirstTabListener(SetModelActivity setmodelactivity)
    {
        activity = setmodelactivity;
    }

    public final void onClick(View view)
    {
        activity.tradeMode = 0;
        activity.generalImage.setVisibility(View.VISIBLE);
        activity.advancedImage.setVisibility(View.GONE);
    }
}
