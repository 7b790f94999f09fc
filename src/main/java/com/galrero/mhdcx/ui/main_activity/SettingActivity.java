/*
 * Shows and edits trade settings stored in TradePrefs. onCreate copies five values into fields,
 * shows the two quantities, draws the choice labels and attaches a listener class to each row.
 * Choice rows open other screens, and trade mode opens SetModelActivity with request code 10001.
 * onActivityResult picks the setting by result code, writes the returned value to preferences, and
 * redraws every label. The quantity rows and the skip-confirm switch are handled by listener
 * classes that receive this activity.
 */
package com.galrero.mhdcx.ui.main_activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.prefs.TradePrefs;
import com.galrero.mhdcx.ui.activity.AdvancedModelBtnAry;
import com.galrero.mhdcx.ui.activity.AllTradePrice;
import com.galrero.mhdcx.ui.activity.ChoiceListActivity;
import com.galrero.mhdcx.ui.activity.FastAutoOrderCancelTime;
import com.galrero.mhdcx.ui.activity.SetModelActivity;

/**
 * Settings tab: trade quantities, the skip-confirm switch, the choice screens and the trade mode,
 * all kept in TradePrefs.
 */
public class SettingActivity extends Activity {
    /**
     * The next four fields cache the stored choice values. They feed the labels in showChoices and
     * are the fallback when a result lacks its extra.
     */
    int allTradePriceType;
    int fastTradePriceType;
    int fastCancelTime;
    int tradeButtonMode;
    boolean skipOrderConfirm;
    TextView defaultQuantityView;
    TextView splitOrderCountView;
    CompoundButton skipConfirmSwitch;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.setting_activity);
        TradePrefs prefs = TradePrefs.getInstance();
        allTradePriceType = prefs.getTradeAllPingcangWtprice();
        fastTradePriceType = prefs.getTradeKjfsWtprice();
        fastCancelTime = prefs.getTradeKjfsAutoCdTime();
        tradeButtonMode = prefs.getTradeSeniorModeWtBtn();
        skipOrderConfirm = prefs.isTradeOrderConfirm();
        defaultQuantityView = (TextView) findViewById(R.id.setting_default_quantity);
        // Concatenating with "" turns the stored int into text. The same is done for the
        // split-order count below.
        defaultQuantityView.setText("" + prefs.getTradeOrderIncreaseNum());
        splitOrderCountView = (TextView) findViewById(R.id.setting_split_order_count);
        splitOrderCountView.setText("" + prefs.getTradeOrderMrcdNum());
        showChoices();
        // The stored state is set before the listener, so opening the screen asks nothing.
        skipConfirmSwitch = (CompoundButton) findViewById(R.id.setting_skip_confirm);
        skipConfirmSwitch.setChecked(skipOrderConfirm);
        skipConfirmSwitch.setOnCheckedChangeListener(new SettingCheckedChangeListener(this));
        findViewById(R.id.setting_default_quantity_row).setOnClickListener(new DefaultQuantityClickListener(this));
        findViewById(R.id.setting_split_order_count_row).setOnClickListener(new SplitOrderCountClickListener(this));
        findViewById(R.id.setting_all_trade_price_row).setOnClickListener(new OpenAllTradePriceListener(this));
        findViewById(R.id.setting_fast_trade_price_row).setOnClickListener(new OpenFastTradePriceListener(this));
        findViewById(R.id.setting_fast_cancel_time_row).setOnClickListener(new OpenFastAutoOrderCancelTimeListener(this));
        findViewById(R.id.setting_trade_button_mode_row).setOnClickListener(new OpenAdvancedModelBtnAryListener(this));
        findViewById(R.id.setting_trade_mode_row).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The chosen mode is not read from this result. showChoices reads getTradeMode()
                // again after any result comes back.
                startActivityForResult(new Intent(SettingActivity.this, SetModelActivity.class), 10001);
            }
        });
    }

    /**
     * labelOf maps a stored value to its label using a screen's ITEMS and VALUES lists. The fast
     * trade price reuses AllTradePrice's lists.
     */
    private void showChoices() {
        ((TextView) findViewById(R.id.setting_all_trade_price)).setText(
                ChoiceListActivity.labelOf(AllTradePrice.ITEMS, AllTradePrice.VALUES, allTradePriceType));
        ((TextView) findViewById(R.id.setting_fast_trade_price)).setText(
                ChoiceListActivity.labelOf(AllTradePrice.ITEMS, AllTradePrice.VALUES, fastTradePriceType));
        ((TextView) findViewById(R.id.setting_fast_cancel_time)).setText(
                ChoiceListActivity.labelOf(FastAutoOrderCancelTime.ITEMS, FastAutoOrderCancelTime.VALUES, fastCancelTime));
        ((TextView) findViewById(R.id.setting_trade_button_mode)).setText(
                ChoiceListActivity.labelOf(AdvancedModelBtnAry.ITEMS, AdvancedModelBtnAry.VALUES, tradeButtonMode));
        ((TextView) findViewById(R.id.setting_trade_mode)).setText(
                TradePrefs.getInstance().getTradeMode() == 1 ? R.string.set_model_advanced : R.string.set_model_general);
    }

    private void store(String key, int value) {
        // commit writes the preference synchronously, so the new value is already saved when this
        // returns.
        TradePrefs.getInstance().getPreferences().edit().putInt(key, value).commit();
    }

    /**
     * Each choice screen answers with its own result code; backing out (RESULT_CANCELED) changes
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch uses the result code only, not the request code. Any other code, including
        // the one from SetModelActivity, stores nothing but still reaches showChoices.
        switch (resultCode) {
        case 10003:
            // If the extra is missing, the current value is kept and stored again unchanged.
            allTradePriceType = data.getIntExtra("key_qbpctype", allTradePriceType);
            store("trade_all_pingcang_wtprice", allTradePriceType);
            break;
        case 10004:
            fastTradePriceType = data.getIntExtra("key_kjfstype", fastTradePriceType);
            store("trade_kjfs_wtprice", fastTradePriceType);
            break;
        case 10005:
            fastCancelTime = data.getIntExtra("key_kjfscdtime", fastCancelTime);
            store("trade_kjfs_auto_cd_time", fastCancelTime);
            break;
        case 10007:
            tradeButtonMode = data.getIntExtra("key_jybtnmode", tradeButtonMode);
            store("trade_senior_mode_wt_btn", tradeButtonMode);
            break;
        }
        // Runs after every result, so all labels, including trade mode, show the latest stored
        // values.
        showChoices();
    }
}
