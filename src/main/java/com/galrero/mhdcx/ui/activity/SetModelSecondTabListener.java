/*
 * Selects mode 1 on SetModelActivity and shows only advancedImage; like the first tab it only
 * changes tradeMode, which the confirm listener saves later.
 */
package com.galrero.mhdcx.ui.activity;

import android.view.View;

final class SetModelSecondTabListener
    implements android.view.View.OnClickListener
{

    final SetModelActivity activity;

    SetModelSecondTabListener(SetModelActivity setmodelactivity)
    {
        activity = setmodelactivity;
    }

    public final void onClick(View view)
    {
        activity.tradeMode = 1;
        activity.advancedImage.setVisibility(View.VISIBLE);
        activity.generalImage.setVisibility(View.GONE);
    }
}
