package com.galrero.mhdcx.tools;

/**
 * Checks on record field values.
 */
public final class FieldUtils {

    // True for a non-null, non-empty value.
    public static boolean hasValue(String value) {
        return value != null && value.length() > 0;
    }
}
