package com.galrero.mhdcx.ui.main_activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.galrero.mhdcx.app.AppManager;
import com.galrero.mhdcx.app.MyApp;
import com.glzq.mhdcx.R;

/**
 * The main screen. Tab 2 is the trade tab group; the others are the quote screens. As a TabActivity it
 * cannot extend BaseActivity, so it registers itself with AppManager.
 */
public class MainTabActivity extends TabActivity {
    public MyApp app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab);
        app = (MyApp) getApplication();
        app.mainTabActivity = this;
        AppManager.getInstance().push(this);
        TabHost tabHost = getTabHost();
        addTab(tabHost, "toffer", "T型报价", TOfferActivity.class);
        addTab(tabHost, "mystock", "自选", MyStockActivity.class);
        addTab(tabHost, "trade", "交易", TradeGroupTabActivity.class);
        addTab(tabHost, "hot", "热门", HotOptionActivity.class);
        addTab(tabHost, "screen", "筛选", ScreenActivity.class);
        addTab(tabHost, "market", "行情", MarketInfoActivity.class);
        addTab(tabHost, "setting", "设置", SettingActivity.class);
    }

    private void addTab(TabHost tabHost, String tag, String label, Class cls) {
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(label).setContent(new Intent(this, cls)));
        // Seven indicators share the width: without their side padding and at 12sp every label fits on one line.
        View indicator = tabHost.getTabWidget().getChildTabViewAt(tabHost.getTabWidget().getTabCount() - 1);
        indicator.setPadding(0, indicator.getPaddingTop(), 0, indicator.getPaddingBottom());
        ((TextView) indicator.findViewById(android.R.id.title)).setTextSize(12);
    }

    public final void setCurrentTab(int index) {
        getTabHost().setCurrentTab(index);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (app.jumpToTrade) {
            app.jumpToTrade = false;
            setCurrentTab(2);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back on any tab asks before leaving the app.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                AppManager.getInstance().confirmExit(true);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onDestroy() {
        AppManager.getInstance().remove(this);
        super.onDestroy();
    }
}
