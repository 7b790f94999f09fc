/*
 * Shows the crash report dialog from a background thread and offers to email the report or to
 * exit. Both buttons end up calling confirmExit(false), which ends the process.
 */
package com.galrero.mhdcx.app;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.c.EmailReportListener;
import com.galrero.mhdcx.c.ExitCancelListener;

final class CrashReportThread extends Thread
{

    final CrashHandler owner;
    final Context context;
    final String report;

    CrashReportThread(CrashHandler owner, Context context, String report)
    {
        this.owner = owner;
        this.context = context;
        this.report = report;
    }

    @Override
    public final void run()
    {
        // The thread needs its own Looper before a dialog can be built on it. loop below then
        // blocks and processes the dialog's events until the process ends.
        Looper.prepare();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle(R.string.app_error);
        builder.setMessage(R.string.app_error_message);
        builder.setPositiveButton(R.string.submit_report, new EmailReportListener(report, context));
        builder.setNegativeButton(R.string.sure, new ExitCancelListener());
        builder.show();
        Looper.loop();
    }
}
