/*
 * Button handler that closes the crash dialog and then ends the process through
 * confirmExit(false), without asking again.
 */
package com.galrero.mhdcx.c;

import android.content.DialogInterface;

import com.galrero.mhdcx.app.AppManager;

public final class ExitCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    public ExitCancelListener()
    {
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        AppManager.getInstance().confirmExit(false);
    }
}
