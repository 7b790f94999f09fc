package com.galrero.mhdcx.tools;

import java.util.Arrays;

/**
 * 数值与字段工具
 */
public final class NumberUtil {

    // Offset of the body in a quote packet: copyBytes lands the body after the 12-byte header.
    private static final int PACKET_HEADER_LEN = 12;

    private static final long[] POWERS = {1L, 10L, 100L, 1000L, 10000L};

    // 254 gives "2.5.4": one digit per version part.
    public static String versionToString(int versionCode) {
        String digits = String.valueOf(versionCode);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0) {
                builder.append('.');
            }
            builder.append(digits.charAt(i));
        }
        return builder.toString();
    }

    // Market ids are written as decimal numbers in the configuration files.
    public static int parseMarketId(String text) {
        return toInt(text);
    }

    /**
     * Field index (1-based) of text split at separator; "" when there is no such field.
     */
    public static String getField(String text, int index, char separator) {
        if (text == null || index < 1) {
            return "";
        }
        int start = 0;
        for (int i = 1; i < index; i++) {
            start = text.indexOf(separator, start);
            if (start < 0) {
                return "";
            }
            start++;
        }
        int end = text.indexOf(separator, start);
        return end < 0 ? text.substring(start) : text.substring(start, end);
    }

    // Integer value of field index of a "fid:value" text.
    public static int getIntField(String text, int index) {
        return toInt(getField(text, index, ':'));
    }

    // 0 when text is not an integer.
    public static int toInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // 0 when text is not a number.
    public static float parseFloat(String text) {
        try {
            return Float.parseFloat(text);
        } catch (Exception e) {
            return 0f;
        }
    }

    // 0 when text is not an integer.
    public static long parseNumber(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static String toText(int value) {
        return String.valueOf(value);
    }

    /**
     * Length of the NUL-terminated string at offset, at most maxLength bytes.
     */
    public static int fieldLength(byte[] bytes, int offset, int maxLength) {
        int length = 0;
        while (length < maxLength && offset + length < bytes.length && bytes[offset + length] != 0) {
            length++;
        }
        return length;
    }

    public static void zeroFill(byte[] bytes, int offset, int length) {
        Arrays.fill(bytes, offset, offset + length, (byte) 0);
    }

    // Copies count bytes of source into the packet body, after the header.
    public static void copyBytes(byte[] packet, byte[] source, int count) {
        System.arraycopy(source, 0, packet, PACKET_HEADER_LEN, count);
    }

    public static int safeLength(byte[] bytes) {
        return bytes == null ? 0 : bytes.length;
    }

    public static String formatLong(long value) {
        return String.valueOf(value);
    }

    /**
     * value in 1/unit units, shown with decimals places.
     */
    public static String formatValue(int value, int decimals, int unit) {
        StringBuffer buf = new StringBuffer();
        appendDecimal(buf, value * 10000L / unit, decimals, 0);
        return buf.toString();
    }

    /**
     * Appends value (in 1/10000 units) with decimals places (0..4), rounded half away from zero:
     * 123456 with 2 gives "12.35". flags defines no option; callers pass 0.
     */
    public static void appendDecimal(StringBuffer buf, long value, int decimals, int flags) {
        long step = POWERS[4] / POWERS[decimals];
        long rounded = (Math.abs(value) + step / 2) / step;
        if (value < 0 && rounded != 0) {
            buf.append('-');
        }
        buf.append(rounded / POWERS[decimals]);
        if (decimals > 0) {
            String fraction = String.valueOf(rounded % POWERS[decimals]);
            buf.append('.');
            for (int i = fraction.length(); i < decimals; i++) {
                buf.append('0');
            }
            buf.append(fraction);
        }
    }

    // Number of decimal digits of value, sign not counted.
    public static int digitCount(long value) {
        return String.valueOf(Math.abs(value)).length();
    }
}
