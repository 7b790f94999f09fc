/*
 * Takes the date chosen in a DatePickerDialog and writes it into TradeLiShiWTActivity as the start
 * or the end of a range. Each branch stores the year, one-based month and day as ints and joins
 * them into a digit string. It then shows that string, formatted by
 * StockFormatUtil.formatDateString, in the matching text view. editingStartDate must be set before
 * the dialog reports, since it alone picks the branch.
 */
package com.galrero.mhdcx.ui.trade_activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.galrero.mhdcx.tools.StockFormatUtil;

/**
 * Stores the date picked in the dialog as the start or the end of the range, depending on
 * editingStartDate.
 */
final class TradeLiShiWTDateSetListener implements DatePickerDialog.OnDateSetListener {
    final TradeLiShiWTActivity activity;

    TradeLiShiWTDateSetListener(TradeLiShiWTActivity tradeLiShiWTActivity) {
        this.activity = tradeLiShiWTActivity;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        String monthText;
        String dayText;
        // month and day are zero-padded to build a yyyyMMdd string
        if (this.activity.editingStartDate) {
            this.activity.startYear = year;
            // DatePicker months run from 0 to 11, so monthOfYear 2 is stored as startMonth 3.
            this.activity.startMonth = monthOfYear + 1;
            this.activity.startDay = dayOfMonth;
            // Values of 10 and up already have two digits, so month 12 stays "12" while month 3
            // becomes "03".
            if (this.activity.startMonth < 10) {
                monthText = "0" + this.activity.startMonth;
            } else {
                monthText = "" + this.activity.startMonth;
            }

            if (this.activity.startDay < 10) {
                dayText = "0" + this.activity.startDay;
            } else {
                dayText = "" + this.activity.startDay;
            }

            // Example: year Y with monthOfYear 2 and dayOfMonth 5 gives Y followed by "0305".
            this.activity.startDate = String.format("%d%s%s", this.activity.startYear, monthText, dayText);
            this.activity.startDateText.setText(StockFormatUtil.formatDateString(this.activity.startDate));
            return;
        } else {
            this.activity.endYear = year;
            this.activity.endMonth = monthOfYear + 1;
            this.activity.endDay = dayOfMonth;
            if (this.activity.endMonth < 10) {
                monthText = "0" + this.activity.endMonth;
            } else {
                monthText = "" + this.activity.endMonth;
            }

            if (this.activity.endDay < 10) {
                dayText = "0" + this.activity.endDay;
            } else {
                dayText = "" + this.activity.endDay;
            }

            // The end branch repeats the start logic on the end fields, so any change to the
            // format must be made in both.
            this.activity.endDate = String.format("%d%s%s", this.activity.endYear, monthText, dayText);
            this.activity.endDateText.setText(StockFormatUtil.formatDateString(this.activity.endDate));
            return;
        }
    }
}
