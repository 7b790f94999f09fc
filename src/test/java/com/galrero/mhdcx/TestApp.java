package com.galrero.mhdcx;

import com.galrero.mhdcx.app.AppManager;
import com.galrero.mhdcx.app.MyApp;

// The app as tests host it: the official-build check refuses here, so the start behind it is called directly.
public class TestApp extends MyApp {
    @Override
    public void onCreate() {
        // AppManager keeps its activity stack in a static that outlives one test.
        AppManager.finishAll();
        initApp();
    }

    // Open to tests in other packages, to restart the setup after changing the settings.
    @Override
    public void initApp() {
        super.initApp();
    }
}
