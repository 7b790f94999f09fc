package com.galrero.mhdcx.ui.activity;

import com.glzq.mhdcx.R;

/**
 * Order of the 撤单、买入、卖出 buttons above the advanced-mode entrust list: request and result
 * code 10007, extra key_jybtnmode.
 */
public class AdvancedModelBtnAry extends ChoiceListActivity {
    public static final String[] ITEMS = { "撤单 买入 卖出", "买入 卖出 撤单" };
    public static final int[] VALUES = { 0, 1 };

    public AdvancedModelBtnAry() {
        super("key_jybtnmode", 10007, R.string.setting_trade_button_mode, ITEMS, VALUES);
    }
}
