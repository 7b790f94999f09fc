package com.galrero.mhdcx.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.tools.NumberUtil;
import com.galrero.mhdcx.ui.trade_activity.TradeDetailActivity;

/**
 * The order panel's price keypad. Digits, point, delete, confirm, FOK and reset go to the order
 * panel's keypad listener; a preset key shows its text in the input and becomes the selection.
 * mode is the number of presets offered; any preset but the first shows the reset view.
 */
public class PriceKeyboardPopup extends PopupWindow implements View.OnClickListener {
    // The price types of TradePrefs: 0 对手价, 1 最新价, 2 市价.
    public static String[] presets = {"对手价", "最新价", "市价"};
    private static final int[] PRESET_KEYS = {R.id.key_preset_0, R.id.key_preset_1, R.id.key_preset_2};
    private static final int[] KEYS = {R.id.btn_digit_0, R.id.btn_digit_1, R.id.btn_digit_2, R.id.btn_digit_3,
            R.id.btn_digit_4, R.id.btn_digit_5, R.id.btn_digit_6, R.id.btn_digit_7, R.id.btn_digit_8,
            R.id.btn_digit_9, R.id.btn_digit_dian, R.id.btn_digit_delete, R.id.key_btn_confirm, R.id.key_fok};
    public int selected;
    public String value = "";
    private final AccountRecord priceInfo;
    private EditText input;
    private View resetView;
    private int mode;

    public PriceKeyboardPopup(Activity activity, TradeDetailActivity detail, AccountRecord priceInfo, EditText input,
            View priceView, View resetView, int sel, int mode, boolean fok) {
        super(LayoutInflater.from(activity).inflate(R.layout.price_keyboard, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.priceInfo = priceInfo;
        for (int i = 0; i < KEYS.length; i++) {
            getContentView().findViewById(KEYS[i]).setOnClickListener(detail.orderPanel.keypadListener);
        }
        for (int i = 0; i < PRESET_KEYS.length; i++) {
            ((TextView) getContentView().findViewById(PRESET_KEYS[i])).setText(presets[i]);
            getContentView().findViewById(PRESET_KEYS[i]).setOnClickListener(this);
        }
        update(input, priceView, resetView, sel, mode, fok);
    }

    public void update(EditText input, View priceView, View resetView, int sel, int mode, boolean fok) {
        this.input = input;
        this.resetView = resetView;
        // the day's limits, when the quote has them
        if (priceInfo != null && priceInfo.quote.upperLimitPrice > 0) {
            float unit = priceInfo.priceUnit == 0 ? 10000f : priceInfo.priceUnit;
            ((TextView) priceView).setText(String.format("涨停 %.4f  跌停 %.4f",
                    priceInfo.quote.upperLimitPrice / unit, priceInfo.quote.lowerLimitPrice / unit));
        }
        this.selected = sel;
        this.mode = mode;
        for (int i = 0; i < PRESET_KEYS.length; i++) {
            getContentView().findViewById(PRESET_KEYS[i]).setVisibility(i < mode ? View.VISIBLE : View.GONE);
        }
        setFox(fok);
    }

    public void setFox(boolean fok) {
        ((ImageView) getContentView().findViewById(R.id.key_fok))
                .setImageResource(fok ? R.drawable.order_fox03 : R.drawable.order_fox02);
    }

    /**
     * 0 when a preset is selected or the input is a price above 0 with at most four decimals and,
     * when the quote has limits, within them; -1 otherwise.
     */
    public int check() {
        if (selected != -1) {
            return 0;
        }
        String text = input.getText().toString();
        float price = NumberUtil.parseFloat(text);
        if (!text.matches("\\d*\\.?\\d{0,4}") || price <= 0) {
            return -1;
        }
        float unit = priceInfo == null || priceInfo.priceUnit == 0 ? 10000f : priceInfo.priceUnit;
        if (priceInfo != null && priceInfo.quote.upperLimitPrice > 0
                && (price * unit > priceInfo.quote.upperLimitPrice || price * unit < priceInfo.quote.lowerLimitPrice)) {
            return -1;
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < PRESET_KEYS.length; i++) {
            if (v.getId() == PRESET_KEYS[i]) {
                selected = i;
                value = presets[i];
                input.setText(value);
                resetView.setVisibility(i != 0 ? View.VISIBLE : View.GONE);
            }
        }
    }
}
