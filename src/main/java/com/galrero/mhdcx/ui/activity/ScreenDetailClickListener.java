/*
 * Handles the buttons of ScreenDetailActivity: back closes it, trade hands the linked option to
 * the main tab screen, and add toggles the shown option in the user's own list. The add branch
 * keeps isMyStock and the button label in step with that list, so the next click takes the
 * opposite path.
 */
package com.galrero.mhdcx.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.app.AppManager;
import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.ui.main_activity.MainTabActivity;

final class ScreenDetailClickListener
    implements android.view.View.OnClickListener
{

    final ScreenDetailActivity activity;

    ScreenDetailClickListener(ScreenDetailActivity screendetailactivity)
    {
        activity = screendetailactivity;
    }

    public final void onClick(View view)
    {
        switch (view.getId())
        {
        default:
            break;

        case R.id.linearlayout_out_of_back: 
            activity.finish();
            break;

        case R.id.sbutton01_trade: 
            // Subscribes the option, makes it the order's contract and sets jumpToTrade before switching an existing main tab
            // screen to tab 2. Then starts MainTabActivity and closes this screen.
            activity.app.addStock(ScreenDetailActivity.linkedContract);
            activity.app.setLastStock(ScreenDetailActivity.linkedContract);
            activity.app.jumpToTrade = true;
            Intent intent = new Intent();
            // The returned instance is not used because getMainTabActivity is static; when it
            // gives null the tab is left alone and only the intent below runs.
            AppManager.getInstance();
            MainTabActivity maintabactivity = AppManager.getMainTabActivity();
            if (maintabactivity != null)
            {
                maintabactivity.setCurrentTab(2);
            }
            intent.setClass(activity, MainTabActivity.class);
            activity.startActivity(intent);
            activity.finish();
            break;

        case R.id.sbutton02_add: 
            // stockDirty is set even when the add below fails.
            activity.app.stockDirty = true;
            int i = -1;
            // Removal path: finds the first stored contract whose code and market both match the
            // option, and i stays -1 when none does. The same code under a different market does
            // not match.
            if (activity.isMyStock)
            {
                activity.app.stockDirty = true;
                int k = activity.app.getMyStocks().size();
                for (int j = 0; j < k; j++)
                {
                    if (!activity.optionRecord.code.equals(((ContractInfo)activity.app.getMyStocks().get(j)).code) || activity.optionRecord.market != ((ContractInfo)activity.app.getMyStocks().get(j)).market)
                    {
                        continue;
                    }
                    i = j;
                    break;
                }

                activity.app.removeStock(i);
                activity.isMyStock = false;
                activity.addButton.setText("\u52A0\u81EA\u9009");
                Toast.makeText(activity, "\u8BE5\u81EA\u9009\u80A1\u5DF2\u5220\u9664\uFF01", Toast.LENGTH_LONG).show();
                // This break skips the subscription code, so one click either removes or adds,
                // never both.
                break;
            }
            // The result picks the outcome: 0 marks the option as owned and flips the label, -1
            // and -2 only show a toast, and any other value changes nothing visible.
            int result = activity.app.addSubscription(activity.optionRecord);
            if (result == 0)
            {
                activity.isMyStock = true;
                activity.addButton.setText("\u5220\u9664\u81EA\u9009");
                Toast.makeText(activity, "\u5DF2\u6DFB\u52A0\u5230\u81EA\u9009\u80A1\uFF01", Toast.LENGTH_LONG).show();
            } else
            if (result == -1)
            {
                Toast.makeText(activity, "\u81EA\u9009\u80A1\u5DF2\u5B58\u5728\uFF01", Toast.LENGTH_LONG).show();
            } else
            if (result == -2)
            {
                Toast.makeText(activity, "\u81EA\u9009\u80A1\u8D85\u8FC7\u6700\u5927\u9650\u5236\uFF01", Toast.LENGTH_LONG).show();
            }
            break;
        }
    }
}
