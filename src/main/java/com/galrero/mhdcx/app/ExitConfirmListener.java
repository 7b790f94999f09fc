/*
 * Positive-button handler for the exit confirmation dialog: any click ends the whole process
 * through AppManager.killProcess, whichever dialog or button fired.
 */
package com.galrero.mhdcx.app;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener
{

    final AppManager appManager;

    ExitConfirmListener(AppManager appManager)
    {
        this.appManager = appManager;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        AppManager.killProcess();
    }
}
