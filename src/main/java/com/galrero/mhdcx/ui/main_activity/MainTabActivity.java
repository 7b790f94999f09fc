package com.galrero.mhdcx.ui.main_activity;

import android.app.TabActivity;

public class MainTabActivity extends TabActivity {
}
