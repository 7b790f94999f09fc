/*
 * Base activity that holds at most one loading dialog, built from the list_loading layout with the
 * AlertDialogStyle theme, and stores itself as context in onCreate for subclasses to use.
 */
package com.galrero.mhdcx.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.glzq.mhdcx.R;

public class ProgressDialogActivity extends BaseActivity
{
    public Context context;
    public Dialog progressDialog;

    public ProgressDialogActivity()
    {
    }

    protected final void closeProgress()
    {
        // Only a dialog that is still showing is released; one the user has cancelled keeps its
        // reference and is shown again by the next showProgress.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.cancel();
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        context = this;
    }

    public void onDestroy()
    {
        super.onDestroy();
    }

    protected final void showProgress()
    {
        // Closing first means repeated calls never stack dialogs: a showing dialog is dismissed
        // and replaced by a fresh one.
        closeProgress();
        if (progressDialog == null)
        {
            progressDialog = new Dialog(this, R.style.AlertDialogStyle);
            progressDialog.setContentView(R.layout.list_loading);
            progressDialog.setCancelable(true);
        }
        progressDialog.show();
    }
}
