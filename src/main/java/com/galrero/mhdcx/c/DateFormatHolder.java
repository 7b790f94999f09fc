/*
 * Gives each thread its own date-only SimpleDateFormat, created on that thread's first get, since
 * one SimpleDateFormat may not be shared between threads.
 */
package com.galrero.mhdcx.c;

import java.text.SimpleDateFormat;

final class DateFormatHolder extends ThreadLocal
{

    DateFormatHolder()
    {
    }

    @Override
    protected final Object initialValue()
    {
        return new SimpleDateFormat("yyyy-MM-dd");
    }
}
