/*
 * Button handler that hands the crash report to an email app and then ends the process.
 */
package com.galrero.mhdcx.c;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.galrero.mhdcx.app.AppManager;

public final class EmailReportListener
    implements android.content.DialogInterface.OnClickListener
{

    final String report;
    final Context context;

    public EmailReportListener(String report, Context context)
    {
        this.report = report;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        // ACTION_SEND with type message/rfc822 is aimed at email clients, and the report text
        // becomes the message body.
        android.content.Intent intent = new android.content.Intent("android.intent.action.SEND");
        intent.setType("message/rfc822");
        intent.putExtra("android.intent.extra.EMAIL", new String[] {
            "bug-report@mail.example"
        });
        intent.putExtra("android.intent.extra.SUBJECT", "Android\u5BA2\u6237\u7AEF - \u9519\u8BEF\u62A5\u544A");
        intent.putExtra("android.intent.extra.TEXT", report);
        context.startActivity(Intent.createChooser(intent, "\u53D1\u9001\u9519\u8BEF\u62A5\u544A"));
        // Passing false skips the exit dialog, so killProcess runs right after the chooser is
        // started. startActivity does not wait for the user to pick an app.
        AppManager.getInstance().confirmExit(false);
    }
}
