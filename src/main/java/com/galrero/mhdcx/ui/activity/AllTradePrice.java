package com.galrero.mhdcx.ui.activity;

import com.glzq.mhdcx.R;

/**
 * 全部平仓 [委托价格]: request and result code 10003, extra key_qbpctype.
 */
public class AllTradePrice extends ChoiceListActivity {
    public static final String[] ITEMS = { "对手价", "最新价", "市价" };
    public static final int[] VALUES = { 0, 1, 2 };

    public AllTradePrice() {
        super("key_qbpctype", 10003, R.string.setting_all_trade_price, ITEMS, VALUES);
    }
}
