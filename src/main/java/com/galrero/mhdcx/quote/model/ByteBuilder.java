/*
 * Collects bytes in a growing array: append copies count bytes just past length, growing the array
 * first when needed, and appendText adds a string's bytes in the platform default charset.
 */
package com.galrero.mhdcx.quote.model;

/**
 * Growing byte buffer; data holds at least length bytes.
 */
public final class ByteBuilder {
    public byte[] data = new byte[256];
    public int length = 0;

    public final void append(byte[] source, int offset, int count) {
        if (count <= 0) {
            return;
        }
        if (length + count > data.length) {
            // The array doubles or grows to exactly the needed size, whichever is larger: 250 used
            // plus 300 more gives max(512, 550) = 550.
            byte[] grown = new byte[Math.max(data.length * 2, length + count)];
            System.arraycopy(data, 0, grown, 0, length);
            data = grown;
        }
        System.arraycopy(source, offset, data, length, count);
        length += count;
    }

    public final void appendText(String text) {
        byte[] bytes = text.getBytes();
        append(bytes, 0, bytes.length);
    }
}
