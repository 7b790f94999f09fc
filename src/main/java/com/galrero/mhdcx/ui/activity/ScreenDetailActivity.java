package com.galrero.mhdcx.ui.activity;

import android.app.Activity;

import com.galrero.mhdcx.data.ContractInfo;

public class ScreenDetailActivity extends Activity {
    public static ContractInfo currentContract;
    public static ContractInfo linkedContract;
}
