/*
 * Dialog button handler that opens the app's updateUrl with a VIEW intent and then asks AppManager
 * to confirm exit, passing false.
 */
package com.galrero.mhdcx.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.galrero.mhdcx.app.AppManager;

final class SplashDownloadListener
    implements android.content.DialogInterface.OnClickListener
{

    final SplashActivity activity;

    SplashDownloadListener(SplashActivity splashactivity)
    {
        activity = splashactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(activity.app.updateUrl));
        // If no installed app can handle the URL, the error is only printed. confirmExit below
        // still runs, so the exit step happens whether or not the link opened.
        try
        {
            activity.startActivity(intent);
        }
        catch (ActivityNotFoundException activitynotfoundexception)
        {
            activitynotfoundexception.printStackTrace();
        }
        AppManager.getInstance().confirmExit(false);
    }
}
