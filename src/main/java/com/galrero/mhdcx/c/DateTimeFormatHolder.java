/*
 * Gives each thread its own SimpleDateFormat, created on that thread's first get, that also covers
 * hours, minutes and seconds on a 24-hour clock.
 */
package com.galrero.mhdcx.c;

import java.text.SimpleDateFormat;

final class DateTimeFormatHolder extends ThreadLocal
{

    DateTimeFormatHolder()
    {
    }

    @Override
    protected final Object initialValue()
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }
}
