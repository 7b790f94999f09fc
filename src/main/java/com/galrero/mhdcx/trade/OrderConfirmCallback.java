/*
 * Builds a two-line confirm dialog for a quick reverse of the position at index. quote becomes the
 * order that closes the position, and entrustQuote the order that opens a new one with the same
 * flag. Both are filled from the position row, with price text from the saved price preference and
 * the option account lookup, and summary and label from the quote book. Confirming hands control
 * to ReverseClickListener, cancelling to CancelClickListener.
 */
package com.galrero.mhdcx.trade;

import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.prefs.TradePrefs;
import com.galrero.mhdcx.quote.model.QuoteBook;
import com.galrero.mhdcx.widget.AlertDialogBuilder;
import com.galrero.mhdcx.widget.DialogCallback;

final class OrderConfirmCallback implements DialogCallback {
	final OrderPanel owner;
	final int index;
	final String amount;
	final String optionName;

	OrderConfirmCallback(OrderPanel parent, int selected, String amount,
			String optionName) {
		owner = parent;
		this.index = selected;
		this.amount = amount;
		this.optionName = optionName;
	}

	@Override
	public void showConfirm() {
		String typename = "";

		// Both orders are cleared first so no field from an earlier confirm survives.
		owner.quote.clear();
		owner.entrustQuote.clear();

		owner.positions.select(index);

		String cname = owner.positions.getString(63);
		String stockCode = owner.positions.getString(54);
		owner.quote.code = owner.entrustQuote.code = stockCode;
		owner.quote.name = owner.entrustQuote.name = cname;
		owner.quote.quantity = owner.entrustQuote.quantity = owner.positions.getString(135);

		char pc = owner.positions.getChar(112);
		// Example: a position whose char 112 is '0' is closed with flag '1' (卖出平仓), and the
		// opening leg then also gets flag '1' (卖出开仓); any other char gives '0' for both.
		if (pc == '0') {
			typename = "卖出平仓";
			owner.quote.flag = '1';

		} else {

			typename = "买入平仓";
			owner.quote.flag = '0';

		}
		String openTypename = "";
		if (owner.quote.flag == '0') {
			openTypename = "买入开仓";
			owner.entrustQuote.flag = '0';
		} else if (owner.quote.flag == '1') {
			openTypename = "卖出开仓";
			owner.entrustQuote.flag = '1';
		}
		int marketID = QuoteBook.marketIdOf(stockCode);
		AccountRecord account = new AccountRecord();
		owner.app.optionStore.lookupInto(account, (short) marketID,
				cname, false);
		
		int priceType = TradePrefs.getInstance().getTradeKjfsWtprice();
		String buyPriceStyle = OrderPanel.priceText(priceType, account, owner.quote.flag);

		String sellPriceStyle = OrderPanel.priceText(priceType, account,
				owner.entrustQuote.flag);
		// Only the close leg's price text decides this branch, and the result goes to both legs:
		// market is emptied, and status is 'w' for market 1021 or 1091, else 'r'.
		if (buyPriceStyle.equalsIgnoreCase("全额成交或撤销")) {
			owner.quote.market = "";
			owner.entrustQuote.market = "";			
			if ((marketID == 1020) || (marketID == 1090)) {
				owner.quote.status = 'r';
				owner.entrustQuote.status = 'r';
			} else if ((marketID == 1021) || (marketID == 1091)) {
				owner.quote.status = 'w';
				owner.entrustQuote.status = 'w';
			} else { // 默认
				owner.quote.status = 'r';
				owner.entrustQuote.status = 'r';
			}	

		} else {
			owner.quote.market = buyPriceStyle;
			owner.entrustQuote.market = sellPriceStyle;
			owner.quote.status = '0';
			owner.entrustQuote.status = '0';
		}
		owner.quote.exchange = amount;
		owner.entrustQuote.exchange = amount;
		// Side differs per leg: '1' for the close order, '0' for the open order.
		owner.quote.side = '1';
		owner.entrustQuote.side = '0';
		{
			String summary = owner.app.quoteBook.findShareholder(stockCode);
			String warn = owner.app.quoteBook.findSeat(stockCode);
			owner.quote.summary = summary;
			owner.quote.label = warn;
			owner.entrustQuote.summary = summary;
			owner.entrustQuote.label = warn;
		}
		// An existing dialog is dismissed and rebuilt with builder(); otherwise a new one is
		// created on the fragment activity's parent.
		if (owner.confirmDialog != null) {
			owner.confirmDialog.dismiss();
		} else {
			owner.confirmDialog = new AlertDialogBuilder(
					owner.getActivity().getParent()).builder();
		}
		owner.confirmDialog.builder();
		AlertDialogBuilder builder = owner.confirmDialog
				.setTitle("委托确认")
				.setFields(this.optionName, owner.quote.name, buyPriceStyle,
						owner.quote.exchange).setSide(typename);
		builder.showFirst = true;
		// 第二行显示反手开仓的委托
		builder.showSecond = true;
		builder.secondCodeText.setText(this.optionName);
		builder.secondNameText.setText(owner.entrustQuote.name);
		builder.secondPriceText.setText(sellPriceStyle);
		builder.secondExchangeText.setText(owner.entrustQuote.exchange);
		builder.showSecondSide = true;
		if ("".equals(openTypename)) {
			builder.secondSideText.setText("--");
		} else {
			builder.secondSideText.setText(openTypename);
		}
		builder.setButtonsVisible()
				.setHeader().setPositiveButton("确认快捷反手", new ReverseClickListener(this))
				.setNegativeButton("取消", new CancelClickListener(this)).show();
	}

}
