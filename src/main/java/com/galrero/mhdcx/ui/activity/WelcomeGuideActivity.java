/*
 * Guide screen offering two modes: tradeMode is read from TradePrefs, the two images mark the
 * current mode, and click listeners are attached to both layouts and to the button. It also writes
 * a default quote query condition to TradePrefs, once on create and again on destroy.
 */
package com.galrero.mhdcx.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.b.ScreenCondition;
import com.galrero.mhdcx.prefs.TradePrefs;

public class WelcomeGuideActivity extends BaseActivity
{
    /**
     * Package-private so other classes in this package can change the images and the mode.
     */
    ImageView generalImage;
    ImageView advancedImage;
    int tradeMode;
    private Button guideButton;
    private LinearLayout generalLayout;
    private LinearLayout advancedLayout;

    public WelcomeGuideActivity()
    {
    }

    /**
     * Joins seven fields with "|" in the order code, market, name, gridViewId, fieldHqZdf, leverId
     * and vitality, giving "All|0|<name>|4|0.05|3|1", where the float 0.05F prints as 0.05.
     */
    private static void saveDefaultQueryCondition()
    {
        ScreenCondition condition = new ScreenCondition();
        condition.setCode("All");
        condition.setMarket((short)0);
        condition.setName("\u5168\u90E8\u6807\u7684");
        condition.setGridViewId(4);
        condition.setFieldHqZdf(0.05F);
        condition.setLeverId(3);
        condition.setVitality(1);
        String s = (new StringBuilder()).append(condition.getCode()).append("|").append(condition.getMarket()).append("|").append(condition.getName()).append("|").append(condition.getGridViewId()).append("|").append(condition.getFieldHqZdf()).append("|").append(condition.getLeverId()).append("|").append(condition.getVitality()).toString();
        TradePrefs.getInstance().setHqQueryCondition(s);
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.before_guide);
        tradeMode = TradePrefs.getInstance().getTradeMode();
        guideButton = (Button)findViewById(R.id.btn_before_guide);
        generalLayout = (LinearLayout)findViewById(R.id.before_guide_general_layout);
        advancedLayout = (LinearLayout)findViewById(R.id.before_guide_advanced_layout1);
        generalImage = (ImageView)findViewById(R.id.berore_guide_general_imageview);
        advancedImage = (ImageView)findViewById(R.id.berore_guide_advanced_imageview);
        // Only modes 0 and 1 change the images. Any other value keeps
        // the layout's defaults.
        if (tradeMode == 1)
        {
            generalImage.setVisibility(View.GONE);
            advancedImage.setVisibility(View.VISIBLE);
        } else
        if (tradeMode == 0)
        {
            generalImage.setVisibility(View.VISIBLE);
            advancedImage.setVisibility(View.GONE);
        }
        generalLayout.setOnClickListener(new GuidePrevClickListener(this));
        advancedLayout.setOnClickListener(new GuideNextClickListener(this));
        guideButton.setOnClickListener(new GuideFinishClickListener(this));
        // Writing here and again in onDestroy resets the stored condition to these defaults both
        // when the guide opens and when it is destroyed.
        saveDefaultQueryCondition();
    }

    public void onDestroy()
    {
        saveDefaultQueryCondition();
        super.onDestroy();
    }
}
