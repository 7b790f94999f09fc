/*
 * Handles an uncaught exception by building a text report and showing it, through a separate
 * thread, in a dialog over the top tracked activity. When the throwable is null or no activity is
 * available, it passes the exception to the default handler that was set when this object was
 * created.
 */
package com.galrero.mhdcx.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

public final class CrashHandler extends Exception
    implements Thread.UncaughtExceptionHandler
{

    private Thread.UncaughtExceptionHandler previousHandler;

    private CrashHandler()
    {
        // Captured at construction, so it is whatever default handler was in place when create is
        // called.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static CrashHandler create()
    {
        return new CrashHandler();
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable)
    {
        boolean reportShown = false;
        String report = null;
        if(throwable != null)
        {
            AppManager.getInstance();
            // getTopActivity may remove finishing activities from the stack while it searches.
            Context context = AppManager.getTopActivity();
            if(context != null)
            {
                PackageInfo info = ((MyApp)context.getApplicationContext()).getPackageInfo2();
                StringBuffer stringbuffer = new StringBuffer();
                // The report holds a version line, then the Android release and model, then the
                // exception message, then one stack frame per line, each line ended by a newline.
                stringbuffer.append("Version: " + info.versionName + "(" + info.versionCode + ")\n");
                stringbuffer.append("Android: " + Build.VERSION.RELEASE + "(" + Build.MODEL + ")\n");
                stringbuffer.append("Exception: " + throwable.getMessage() + "\n");
                StackTraceElement stackTrace[] = throwable.getStackTrace();
                for(int i = 0; i < stackTrace.length; i++)
                    stringbuffer.append(stackTrace[i].toString() + "\n");

                report = stringbuffer.toString();
                (new CrashReportThread(this, context, report)).start();
                // Marks the exception as handled here, so the previous handler is skipped and the
                // report dialog decides how the app ends.
                reportShown = true;
            }
        }
        // no visible activity to show the report on: fall back to the previous handler
        if(!reportShown && previousHandler != null)
            previousHandler.uncaughtException(thread, throwable);
    }
}
