package com.galrero.mhdcx.trade;

import com.galrero.mhdcx.quote.model.HoldingData;
import com.galrero.mhdcx.view.PriceKeyboardPopup;
import com.galrero.mhdcx.widget.AlertDialogBuilder;

/**
 * Condition orders (tab 3): only what the detail screen's handler and exit buttons reach; the
 * condition order issue writes the panel.
 */
public final class ConditionPanel {
    public PriceKeyboardPopup priceKeyboard;
    public PriceKeyboardPopup amountKeyboard;
    public AlertDialogBuilder confirmDialog;

    public void refreshPositions() {
    }

    public void refreshConditionOrders() {
    }

    public void refreshTriggeredOrders() {
    }

    public void refreshConditionHistory() {
    }

    public void setConditionOrderData(HoldingData data) {
    }
}
