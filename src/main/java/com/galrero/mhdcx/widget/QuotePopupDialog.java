/*
 * Shows two quote records in a popup. setQuotes fills a price line and a change line for each
 * record, then hands both records to quoteView and refreshes it. onClick closes the dialog from
 * its close control. The view fields and the dialog are public and are not created here, so they
 * must be assigned before setQuotes or onClick runs.
 */
package com.galrero.mhdcx.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.glzq.mhdcx.R;
import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.tools.StockFormatUtil;
import com.galrero.mhdcx.view.QuoteView;

public final class QuotePopupDialog implements View.OnClickListener {
	public Context context;
	public int selectedPosition;
	public FrameLayout container;
	public ImageView icon;
	
	public QuoteView quoteView;
	
	public TextView priceText1;
	public TextView changeText1;
	
	public TextView priceText2;
	public TextView changeText2;
	
	public int theme;
	public Dialog dialog;
	public Display display;
	
	private AccountRecord firstQuote;
	private AccountRecord secondQuote;
	
	/**
	 * Stores the inputs, resets selectedPosition to 0 and caches the default display, but builds
	 * no views.
	 */
	public QuotePopupDialog(Context context, int theme) {
		this.context = context;
		selectedPosition = 0;
		this.theme = theme;
		
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}
	
	/**
	 * A null record shows "--" on both of its lines and leaves the change colour unchanged.
	 * Otherwise the change line joins formatted fields 5 and 24 with one space and takes its
	 * colour from field 5. Returns this so calls can be chained.
	 */
	public final QuotePopupDialog setQuotes(final AccountRecord first, final AccountRecord second) {
		firstQuote = first;
		secondQuote = second;
		if (null != firstQuote) {
			priceText1.setText(StockFormatUtil.formatField(firstQuote, 22));
			
			String s1 = StockFormatUtil.formatField(firstQuote, 5);
			String s2 = StockFormatUtil.formatField(firstQuote, 24);
			changeText1.setText(String.format("%s %s", s1, s2));
			changeText1.setTextColor(StockFormatUtil.colorForField(firstQuote, 5));
		} else {
			priceText1.setText("--");
			changeText1.setText("--");
		}
		
		if (null != secondQuote) {
			priceText2.setText(StockFormatUtil.formatField(secondQuote, 22));
			
			String s1 = StockFormatUtil.formatField(secondQuote, 5);
			String s2 = StockFormatUtil.formatField(secondQuote, 24);
			changeText2.setText(String.format("%s %s", s1, s2));
			changeText2.setTextColor(StockFormatUtil.colorForField(secondQuote, 5));
		} else {
			priceText2.setText("--");
			changeText2.setText("--");
		}
		
		// This runs for null records too.
		quoteView.setRecords(first, second);
		quoteView.refresh();
		
		return this;
	}


	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		// Clicks on any other id are ignored.
		case R.id.order_trend_close:
			dialog.dismiss();
			break;
		}
	}
}
