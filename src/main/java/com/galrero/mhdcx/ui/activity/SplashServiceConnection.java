/*
 * ServiceConnection tied to a SplashActivity whose connect and disconnect callbacks both do
 * nothing, so the binder handed over on connection is not kept.
 */
package com.galrero.mhdcx.ui.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class SplashServiceConnection
    implements ServiceConnection
{

    final SplashActivity activity;

    SplashServiceConnection(SplashActivity splashactivity)
    {
        activity = splashactivity;
    }

    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
    }

    public final void onServiceDisconnected(ComponentName componentname)
    {
    }
}
