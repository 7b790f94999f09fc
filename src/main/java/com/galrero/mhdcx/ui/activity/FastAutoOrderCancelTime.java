package com.galrero.mhdcx.ui.activity;

import com.glzq.mhdcx.R;

/**
 * 快捷方式--自动撤单 [时间] in seconds: request and result code 10005, extra key_kjfscdtime.
 */
public class FastAutoOrderCancelTime extends ChoiceListActivity {
    public static final String[] ITEMS = { "5秒", "10秒", "15秒", "20秒", "30秒" };
    public static final int[] VALUES = { 5, 10, 15, 20, 30 };

    public FastAutoOrderCancelTime() {
        super("key_kjfscdtime", 10005, R.string.setting_fast_cancel_time, ITEMS, VALUES);
    }
}
