/*
 * Dialog button handler that passes control to the splash activity's retry method, which carries
 * out the retry steps.
 */
package com.galrero.mhdcx.ui.activity;

import android.content.DialogInterface;

final class SplashRetryListener implements DialogInterface.OnClickListener {
	final SplashActivity splashActivity;

	SplashRetryListener(SplashActivity activity) {
		splashActivity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		splashActivity.retry();
	}
}
