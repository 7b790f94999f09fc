package com.galrero.mhdcx.ui.main_activity;

import android.app.Activity;

public class TOfferActivity extends Activity {
}
