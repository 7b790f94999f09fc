/*
 * Negative-button handler for the exit confirmation dialog: a click only cancels the dialog and
 * leaves the app running.
 */
package com.galrero.mhdcx.app;

import android.content.DialogInterface;

final class ConfirmCancelListener implements DialogInterface.OnClickListener
{

	final AppManager appManager;

	ConfirmCancelListener(AppManager appmanager)
	{
		appManager = appmanager;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.cancel();
	}
}
