/*
 * Stores the date picked in a DatePickerDialog as the start or the end of the history range, as
 * activity.editingStartDate selects. Each branch saves year, month and day, builds a
 * year-month-day string and shows it formatted in its text view.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.galrero.mhdcx.tools.StockFormatUtil;

final class TradeLiShiCJDateSetListener
  implements DatePickerDialog.OnDateSetListener
{
	final TradeLiShiCJActivity activity;

	TradeLiShiCJDateSetListener(TradeLiShiCJActivity activity) {
		this.activity = activity;
	}

	public final void onDateSet(DatePicker view, int year, int month,
                                int day) {
		if (activity.editingStartDate) {
			activity.startYear = year;
			// DatePicker months are 0-based, so 1 is added: the third month arrives as 2 and is
			// stored as 3.
			activity.startMonth = month + 1;
			activity.startDay = day;
			String strMonth = "";
			String strDay = "";
			// Month and day are zero-padded to two digits: month 3 and day 7 become "03" and "07",
			// so the string is the year followed by "0307".
			if (activity.startMonth < 10) {
				strMonth = "0" + activity.startMonth;
			}
			else {
				strMonth = "" + activity.startMonth;
			}
			if (activity.startDay < 10) {
				strDay = "0" + activity.startDay;
			}
			else {
				strDay = "" + activity.startDay;
			}
			activity.startDate = String.format("%d%s%s", activity.startYear, strMonth, strDay);
			activity.startDateText.setText(StockFormatUtil.formatDateString(activity.startDate));
		} else {
			activity.endYear = year;
			// The end branch applies the same 0-based month shift and padding to the end fields.
			activity.endMonth = (month + 1);
			activity.endDay = day;
			String strMonth = "";
			String strDay = "";
			if (activity.endMonth < 10) {
				strMonth = "0" + activity.endMonth;
			}
			else {
				strMonth = "" + activity.endMonth;
			}
			if (activity.endDay < 10) {
				strDay = "0" + activity.endDay;
			}
			else {
				strDay = "" + activity.endDay;
			}
			activity.endDate = String.format("%d%s%s", activity.endYear, strMonth, strDay);
			activity.endDateText.setText(StockFormatUtil.formatDateString(activity.endDate));
		}
	}
}
