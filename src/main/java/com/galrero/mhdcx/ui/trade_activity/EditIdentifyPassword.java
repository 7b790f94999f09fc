package com.galrero.mhdcx.ui.trade_activity;

import android.app.Activity;

public class EditIdentifyPassword extends Activity {
}
