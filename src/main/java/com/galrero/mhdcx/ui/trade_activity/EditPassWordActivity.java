package com.galrero.mhdcx.ui.trade_activity;

import android.app.Activity;

public class EditPassWordActivity extends Activity {
}
