/*
 * Dialog button handler on the splash screen that dismisses the dialog and asks the activity
 * manager to exit, passing false.
 */
package com.galrero.mhdcx.ui.activity;

import android.content.DialogInterface;

import com.galrero.mhdcx.app.AppManager;

final class SplashDialogListener implements DialogInterface.OnClickListener {
	final SplashActivity splashActivity;

	SplashDialogListener(SplashActivity activity) {
		splashActivity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AppManager.getInstance().confirmExit(false);
	}
}
