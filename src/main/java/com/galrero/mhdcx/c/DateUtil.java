package com.galrero.mhdcx.c;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as the trade screens show them; each thread has its own formatter.
 */
public final class DateUtil
{
    private static final ThreadLocal dateFormat = new DateFormatHolder();

    // Today as yyyy-MM-dd.
    public static String today()
    {
        return ((SimpleDateFormat) dateFormat.get()).format(new Date());
    }
}
