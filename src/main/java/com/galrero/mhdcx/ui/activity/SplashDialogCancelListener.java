/*
 * Dialog button handler on SplashActivity that calls cancelUpdate, then continueStartup, and only
 * then dismisses the dialog it belongs to.
 */
package com.galrero.mhdcx.ui.activity;

import android.content.DialogInterface;

final class SplashDialogCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    final SplashActivity activity;

    SplashDialogCancelListener(SplashActivity splashactivity)
    {
        activity = splashactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.cancelUpdate();
        activity.continueStartup();
        dialoginterface.dismiss();
    }
}
