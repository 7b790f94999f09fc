/*
 * Common base for the app's activities. In onCreate, an activity other than the splash screen
 * whose application code table index is zero or below clears the AppManager stack and restarts at
 * the splash screen. Any other activity registers itself with that stack, and each resume sets the
 * formatter's enabled flag.
 */
package com.galrero.mhdcx.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galrero.mhdcx.app.AppManager;
import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.tools.StockFormatUtil;

public class BaseActivity extends Activity {
    public MyApp app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        app = (MyApp) getApplication();
        // Outside the splash screen and without startup state, start over from the splash screen
        boolean goSplash = !(this instanceof SplashActivity) && app.codeTableIndex <= 0;
        super.onCreate(savedInstanceState);
        if (goSplash) {
            // Every tracked activity is finished first, so the splash screen starts alone instead
            // of on top of screens built without startup state.
            AppManager.getInstance().finishAll();
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        } else {
            AppManager.getInstance().push(this);
        }
    }

    @Override
    public void onDestroy() {
        // This undoes the push made in onCreate, and it runs before the framework's own teardown.
        AppManager.getInstance().remove(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        StockFormatUtil.enabled = true;
        super.onResume();
    }
}
