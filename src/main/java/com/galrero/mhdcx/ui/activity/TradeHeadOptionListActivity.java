/*
 * Screen for picking a contract. A radio group swaps a container between a MyStockFragment and an
 * AllStockFragment, and a close text finishes the screen. onCreate opens on the own-list fragment
 * when the app holds any own stocks and on the full list otherwise. pick stores the chosen
 * contract in the app and closes the screen.
 */
package com.galrero.mhdcx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.app.AppManager;
import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.trade.AllStockFragment;
import com.galrero.mhdcx.trade.MyStockFragment;
import com.galrero.mhdcx.tools.StockFormatUtil;

public class TradeHeadOptionListActivity extends android.support.v4.app.FragmentActivity implements android.view.View.OnClickListener, android.widget.RadioGroup.OnCheckedChangeListener
{
    private android.support.v4.app.FragmentManager fragmentManager;
    private MyApp app = null;
    private TextView closeText;
    private RadioGroup radioGroup;

    public TradeHeadOptionListActivity()
    {
    }

    public void onCheckedChanged(RadioGroup radioGroup, int i)
    {
        // Each switch commits a new fragment instance with replace, so the state of the fragment
        // shown before is not carried over.
        switch (i)
        {
        default:
            break;

        case R.id.rb_mystock: 
            fragmentManager.beginTransaction().replace(R.id.trade_option_list_container, new MyStockFragment()).commit();
            break;

        case R.id.rb_all: 
            fragmentManager.beginTransaction().replace(R.id.trade_option_list_container, new AllStockFragment()).commit();
            break;
        }
    }

    public void onClick(View view)
    {
        switch (view.getId())
        {
        default:
            break;

        case R.id.trade_option_list_activity_close: 
            finish();
            break;
        }
    }

    protected void onCreate(Bundle bundle)
    {
        // codeTableIndex is read before super.onCreate; a value of 0 or less triggers the restart
        // through SplashActivity at the end of this method.
        boolean flag = false;
        app = (MyApp)getApplication();
        if (app.codeTableIndex <= 0)
        {
            flag = true;
        }
        super.onCreate(bundle);
        setContentView(R.layout.trade_header_option_list_activity);
        closeText = (TextView)findViewById(R.id.trade_option_list_activity_close);
        closeText.setOnClickListener(this);
        radioGroup = (RadioGroup)findViewById(R.id.trade_option_list_actiity_radiogroup);
        radioGroup.setOnCheckedChangeListener(this);
        fragmentManager = getSupportFragmentManager();
        // With at least one own stock the own-list fragment opens first, and with none the full
        // list does; the matching radio button is checked to agree.
        if (app.getMyStockCount() > 0)
        {
            fragmentManager.beginTransaction().add(R.id.trade_option_list_container, new MyStockFragment()).commit();
            ((RadioButton)radioGroup.findViewById(R.id.rb_mystock)).setChecked(true);
        } else
        {
            fragmentManager.beginTransaction().add(R.id.trade_option_list_container, new AllStockFragment()).commit();
            ((RadioButton)radioGroup.findViewById(R.id.rb_all)).setChecked(true);
        }
        // The layout is still built first. Then every tracked activity is finished, SplashActivity
        // is started and this one closes.
        if (flag)
        {
            AppManager.getInstance();
            AppManager.finishAll();
            AppManager.getInstance();
            (new StringBuilder("Null branch, ActivityStack's size() : ")).append(AppManager.size());
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }

    protected void onResume()
    {
        // The flag is set again before super.onResume on every resume, so coming back to this
        // screen turns it on even if it was turned off elsewhere.
        StockFormatUtil.enabled = true;
        super.onResume();
    }

    // A picked contract becomes the order panel's contract.
    public void pick(ContractInfo contract) {
        app.setLastStock(contract);
        finish();
    }
}
