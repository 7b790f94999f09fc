/*
 * Lets the user change a password. submit compares the new and confirm fields, then either shows a
 * warning that can't be cancelled or sends the old and new text with passwordType through the
 * connector. The reply goes to EditPassWordHandler, which onResume makes the connector's handler
 * each time the screen comes back. A subclass sets passwordType after onCreate. The two static
 * helpers run the exit button's listener for a lock timeout and a lost link.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.widget.AlertDialogBuilder;
import com.glzq.mhdcx.R;

/**
 * Changes the trade password (6023 with type 1); EditPassWordHandler takes the reply, and success
 * ends the trade session.
 */
public class EditPassWordActivity extends Activity {
    MyApp app;
    Context context;
    // 6023 field 167: 1 trade password, 2 identity password.
    int passwordType = 1;
    private EditPassWordHandler handler;
    private EditPassWordExitListener exitListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_password);
        app = (MyApp) getApplication();
        context = this;
        handler = new EditPassWordHandler(this);
        exitListener = new EditPassWordExitListener(this);
        findViewById(R.id.ep_exit).setOnClickListener(exitListener);
        findViewById(R.id.ep_logout).setOnClickListener(new EditPassWordLogoutListener(this));
        findViewById(R.id.ep_old).setOnClickListener(new EditPassWordOldFieldListener(this));
        findViewById(R.id.ep_new).setOnClickListener(new EditPassWordNewFieldListener(this));
        findViewById(R.id.ep_confirm).setOnClickListener(new EditPassWordConfirmFieldListener(this));
        findViewById(R.id.ep_root).setOnClickListener(new EditPassWordRootListener(this));
        findViewById(R.id.ep_submit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every resume, because other screens set their own handler on the shared
        // connector.
        app.quoteConnector.setHandler(handler);
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString();
    }

    private void submit() {
        // Example: new "1234" with confirm "1243" shows the warning and sends nothing; the OK
        // button's listener gets the handler.
        if (!text(R.id.ep_new).equals(text(R.id.ep_confirm))) {
            new AlertDialogBuilder(context).builder().setTitle(getString(R.string.IDS_Warning))
                    .setMessage(getString(R.string.ep_mismatch)).setNotCancelable().hideNegativeButton()
                    .setPositiveButton(getString(R.string.IDS_QueDing), new EditPassWordErrorOkListener(handler)).show();
            return;
        }
        // The old password is only checked by the server; the fields are sent exactly as typed.
        app.quoteConnector.sendChangePassword(text(R.id.ep_old), text(R.id.ep_new), passwordType);
    }

    // Trade lock timeout: the session ends as with the exit button.
    static void access$200(EditPassWordActivity a) {
        // A null view is passed, as if the exit button had been pressed.
        a.exitListener.onClick(null);
    }

    // Link lost: the same.
    static void access$300(EditPassWordActivity a) {
        a.exitListener.onClick(null);
    }
}
