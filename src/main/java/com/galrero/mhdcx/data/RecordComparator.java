package com.galrero.mhdcx.data;

import java.util.Comparator;

/**
 * Ascending by the record's own market (not quote.market), then underlying code, expiry month,
 * then strike price.
 */
public final class RecordComparator implements Comparator
{
    final RecordStore store;
    
    public RecordComparator(final RecordStore recordStore) {
        store = recordStore;
    }
    
    @Override
    public final int compare(final Object object, final Object object2) {
        final AccountRecord obj = (AccountRecord)object;
        final AccountRecord accountStorage = (AccountRecord)object2;
        int result = Integer.valueOf(obj.market).compareTo(Integer.valueOf(accountStorage.market));
        if (result == 0) {
            result = obj.option.underlyingCode.compareTo(accountStorage.option.underlyingCode);
            if (result == 0) {
                result = Integer.valueOf(obj.option.expiryMonth).compareTo(Integer.valueOf(accountStorage.option.expiryMonth));
                if (result == 0) {
                    // Float.compareTo puts NaN after every value and -0.0 before 0.0, unlike the <
                    // operator.
                    result = Float.valueOf(obj.option.strikePrice).compareTo(Float.valueOf(accountStorage.option.strikePrice));
                }
            }
        }
        return result;
    }
}
