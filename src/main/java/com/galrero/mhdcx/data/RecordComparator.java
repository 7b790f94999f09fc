/*
 * Orders AccountRecord objects by market first. Ties fall through to the option's underlying code,
 * then its expiry month, then its strike price.
 */
package com.galrero.mhdcx.data;

import java.util.Comparator;

public final class RecordComparator implements Comparator
{
    final RecordStore store;
    
    public RecordComparator(final RecordStore recordStore) {
        store = recordStore;
    }
    
    @Override
    public final int compare(final Object object, final Object object2) {
        final AccountRecord first = (AccountRecord)object;
        final AccountRecord second = (AccountRecord)object2;
        int result = Integer.valueOf(first.market).compareTo(Integer.valueOf(second.market));
        if (result == 0) {
            result = first.option.underlyingCode.compareTo(second.option.underlyingCode);
            if (result == 0) {
                result = Integer.valueOf(first.option.expiryMonth).compareTo(Integer.valueOf(second.option.expiryMonth));
                if (result == 0) {
                    // Float.compareTo puts NaN after every number and -0.0 before 0.0. Example:
                    // strikes 2.5 and 3.0 on the same underlying and month compare as -1.
                    result = Float.valueOf(first.option.strikePrice).compareTo(Float.valueOf(second.option.strikePrice));
                }
            }
        }
        return result;
    }
}
