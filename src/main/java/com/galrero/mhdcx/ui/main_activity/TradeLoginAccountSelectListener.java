/*
 * Applies an account chosen from the popup to TradeLoginActivity. It copies the account's number
 * and name, selects the server whose body matches the account's service name, and fills the
 * server, account and label views. Finally it mirrors the account number into app.accountId.
 */
package com.galrero.mhdcx.ui.main_activity;

import com.galrero.mhdcx.quote.model.AccountEntry;
import com.galrero.mhdcx.tools.NumberUtil;
import com.galrero.mhdcx.widget.ItemPickListener;

/**
 * Account selection popup listener for trade login.
 */
final class TradeLoginAccountSelectListener implements ItemPickListener {
    private final TradeLoginActivity activity;

    TradeLoginAccountSelectListener(TradeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(int position) {
        // A position outside accountList leaves every field unchanged.
        if (position < 0 || position >= activity.accountList.size()) {
            return;
        }

        AccountEntry e = activity.accountList.get(position);
        String serverKey = e.serviceName;
        activity.accountInfo = e.accountNumber;
        activity.accountLabel = e.accountName;

        // The first server whose body equals serviceName wins. With servers [A, B] and serviceName
        // equal to B's body, serverIndex becomes 1. With no match, serverIndex keeps its earlier
        // value.
        for (int j = 0; j < activity.serverList.size(); ++j) {
            if (serverKey.equals(activity.serverList.get(j).body)) {
                activity.serverIndex = j;
                break;
            }
        }

        // With no servers, the account fields copied just above are reset, so the selection is
        // discarded.
        if (activity.serverList.isEmpty()) {
            activity.serverText.setText("无");
            activity.accountEdit.setText("");
            activity.serverIndex = -1;
            activity.accountInfo = "";
            activity.accountLabel = "";
        } else {
            activity.serverText.setText(activity.serverList.get(activity.serverIndex).header);
            // The view shows field 1 of accountInfo split on commas. When that field is empty, the
            // whole accountInfo is shown instead.
            String stripped = NumberUtil.getField(activity.accountInfo, 1, ',');
            String display = stripped.isEmpty() ? activity.accountInfo : stripped;
            activity.accountEdit.setText(display);
            activity.labelText.setText(activity.accountLabel);
        }

        // In the no-server case this stores the empty string.
        activity.app.accountId = activity.accountInfo;
    }
}
