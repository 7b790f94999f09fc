package com.galrero.mhdcx.ui.activity;

import com.glzq.mhdcx.R;

/**
 * 快捷方式 [委托价格]: request and result code 10004, extra key_kjfstype.
 */
public class FastTradePrice extends ChoiceListActivity {
    public FastTradePrice() {
        super("key_kjfstype", 10004, R.string.setting_fast_trade_price, AllTradePrice.ITEMS, AllTradePrice.VALUES);
    }
}
