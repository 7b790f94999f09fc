/*
 * Checks the uncaught-exception path: a throw on a background thread, with an activity on
 * AppManager's stack, brings up the app's error dialog, whose positive button builds a mail
 * report. ReportActivity keeps the intent passed to startActivity and then throws. The test
 * therefore sees the report, then quits the dialog handler's looper and empties the stack. The
 * final assertion shows that with no activity left, the top activity is null.
 */
package com.galrero.mhdcx.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.galrero.mhdcx.QuoteTestSupport;
import com.galrero.mhdcx.TestApp;
import com.glzq.mhdcx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CrashReportTest {
    // Keeps the mail intent and stops the listener before it ends the process.
    public static class ReportActivity extends Activity {
        /**
         * Last intent handed to startActivity; the mail intent sits inside it as its EXTRA_INTENT
         * extra.
         */
        Intent sent;

        @Override
        public void startActivity(Intent intent) {
            sent = intent;
            // The click handler expects startActivity to be followed by ending the process;
            // throwing here stops it there, and the test catches this exception.
            throw new IllegalStateException("process exit not taken in tests");
        }
    }

    @Test
    public void uncaughtExceptionShowsCrashDialogAndSubmitMailsReport() throws Exception {
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        // The dialog needs a top activity on AppManager's stack to show over, so this one is
        // pushed before the throw.
        AppManager.push(activity);
        Thread thread = new Thread(() -> {
            throw new IllegalArgumentException("boom");
        });
        thread.start();
        // join makes sure the exception has been thrown and handed on before the test starts
        // waiting for the dialog.
        thread.join();

        assertTrue(QuoteTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.app_error_message), shadowOf(dialog).getMessage());
        // The positive button's listener sits in AlertDialog's private fields; fetching it lets
        // the test run the click directly and catch what it throws.
        Message submit = ReflectionHelpers.getField(ReflectionHelpers.getField(dialog, "mAlert"), "mButtonPositiveMessage");
        try {
            ((DialogInterface.OnClickListener) submit.obj).onClick(dialog, AlertDialog.BUTTON_POSITIVE);
            // Reached only if the listener returned without calling startActivity.
            fail();
        } catch (IllegalStateException expected) {
        }
        Intent mail = activity.sent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        // The report text carries the thrown exception's message.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Exception: boom"));
        ((Handler) ReflectionHelpers.getField(dialog, "mHandler")).getLooper().quit();
        AppManager.remove(activity);
        // with no activity left, no report dialog: the top activity is null
        AppManager.finishAll();
        assertNull(AppManager.getTopActivity());
    }
}
