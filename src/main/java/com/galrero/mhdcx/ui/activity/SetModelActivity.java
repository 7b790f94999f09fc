/*
 * Shows the trade mode screen: onCreate reads the stored mode from TradePrefs, shows the advanced
 * marker image only when the mode is 1 and the general one otherwise, then gives the two tabs and
 * the confirm button listener classes that each receive this activity.
 */
package com.galrero.mhdcx.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.prefs.TradePrefs;

/**
 * Trade mode screen: the first tab picks general (0), the second advanced (1); confirm stores it.
 */
public class SetModelActivity extends Activity
{
    ImageView generalImage;
    ImageView advancedImage;
    /**
     * Mode shown on this screen, loaded in onCreate; it is package-private, so the listener
     * classes in this package can reach it.
     */
    int tradeMode;

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.set_model_activity);
        tradeMode = TradePrefs.getInstance().getTradeMode();
        generalImage = (ImageView)findViewById(R.id.set_model_general_image);
        advancedImage = (ImageView)findViewById(R.id.set_model_advanced_image);
        // Any stored value other than 1, such as 0 or an unexpected 2, shows the general image,
        // and exactly one of the two images is visible.
        generalImage.setVisibility(tradeMode == 1 ? View.GONE : View.VISIBLE);
        advancedImage.setVisibility(tradeMode == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.set_model_general_tab).setOnClickListener(new SetModelFirstTabListener(this));
        findViewById(R.id.set_model_advanced_tab).setOnClickListener(new SetModelSecondTabListener(this));
        findViewById(R.id.set_model_confirm).setOnClickListener(new SetModelConfirmListener(this));
    }
}
