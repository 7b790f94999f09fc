/*
 * Builds an order that closes one whole position from a row of the panel's position table, then
 * either sends it at once or asks the user to confirm. showConfirm fills the shared owner.order
 * from that row, from a price lookup in optionStore and from TradePrefs. ConfirmCloseListener
 * later sends the same owner.order object, so any change to it between showing the dialog and the
 * click changes what is sent. index picks the row, while amount and optionName are shown in the
 * dialog and amount also goes into order.exchange.
 */
package com.galrero.mhdcx.trade;

import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.quote.model.QuoteBook;
import com.galrero.mhdcx.prefs.TradePrefs;
import com.galrero.mhdcx.widget.AlertDialogBuilder;
import com.galrero.mhdcx.widget.DialogCallback;

final class ClosePositionAction implements DialogCallback {
    final OrderPanel owner;
    final int index;
    final String amount;
    final String optionName;

    ClosePositionAction(OrderPanel panel, int idx, String amount, String optionName) {
        owner = panel;
        index = idx;
        this.amount = amount;
        this.optionName = optionName;
    }

    @Override
    public void showConfirm() {
        // select(index) moves the positions cursor to the chosen row; every getString and getChar
        // call below reads from that row.
        owner.order.clear();
        owner.positions.select(index);

        String name = owner.positions.getString(63);
        String code = owner.positions.getString(54);

        owner.order.code = code;
        owner.order.name = name;
        // 全部平仓: the whole position
        owner.order.quantity = owner.positions.getString(135);

        String title;
        // Field 112 equal to '0' gives a sell-to-close with flag '1'. Any other value gives a
        // buy-to-close with flag '0', where field 125 equal to '1' sets lotSize to 1 and any other
        // value sets it to 0. The sell branch leaves lotSize as it is.
        if (owner.positions.getChar(112) == '0') {
            title = "卖出平仓";
            owner.order.flag = '1';
        } else {
            title = "买入平仓";
            owner.order.flag = '0';
            if (owner.positions.getChar(125) == '1') {
                owner.order.lotSize = 1;
            } else {
                owner.order.lotSize = 0;
            }
        }

        // 查询结果
        int market = QuoteBook.marketIdOf(code);
        AccountRecord record = new AccountRecord();
        owner.app.optionStore.lookupInto(record, (short) market, name, false);
        int tradePrice = TradePrefs.getInstance().getTradeAllPingcangWtprice();
        String queryResult = OrderPanel.priceText(tradePrice, record, owner.order.flag);
        // When priceText returns the full-fill-or-cancel text, order.market is emptied and the
        // status depends on the market id: 'w' for 1021 and 1091, 'r' for 1020, 1090 and every
        // other id. Any other text becomes order.market with status '0'.
        if (queryResult.equalsIgnoreCase("全额成交或撤销")) {
            owner.order.market = "";
            if (market == 1020 || market == 1090) {
                owner.order.status = 'r';
            } else if (market == 1021 || market == 1091) {
                owner.order.status = 'w';
            } else {
                owner.order.status = 'r';
            }
        } else {
            owner.order.market = queryResult;
            owner.order.status = '0';
        }

        owner.order.exchange = amount;
        owner.order.side = '1';

        // The suffix is added after order.market was set, so it only reaches the dialog text.
        if (owner.order.lotSize == 1) {
            queryResult += " 备兑";
        }

        String field = owner.app.quoteBook.findShareholder(code);
        String value = owner.app.quoteBook.findSeat(code);
        owner.order.summary = field;
        owner.order.label = value;

        // With the order-confirm preference on, the order goes straight to detailActivity with
        // true and no dialog is shown.
        if (TradePrefs.getInstance().isTradeOrderConfirm()) {
            owner.detailActivity.send(owner.order, true);
            return;
        }

        // The panel reuses one dialog: one that already exists is dismissed and reused, and a
        // missing one is created on the activity's parent.
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        } else {
            owner.dialog = new AlertDialogBuilder(owner.getActivity().getParent()).builder();
        }

        owner.dialog.builder();
        owner.dialog
                .setTitle("委托确认")
                .setFields(optionName, owner.order.name, queryResult, owner.order.exchange)
                .setSide(title)
                .setHeader()
                .setButtonsVisible()
                .setPositiveButton("确认全部平仓", new ConfirmCloseListener(this))
                .setNegativeButton("取消", new CancelCloseListener(this))
                .show();
    }
}
