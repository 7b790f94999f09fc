/*
 * Converts between Java primitives and little-endian byte sequences in a byte array, with the low
 * byte at the given offset. Writers do nothing when the value would not fit before the end of the
 * array. The numeric readers other than readByte return 0 in that case, so a caller cannot tell a
 * short buffer from a stored zero. readByte throws instead. PacketBuilder uses these methods to
 * lay out and decode its 12-byte packet header.
 */
package com.galrero.mhdcx.protocol;

/**
 * 字节转换工具
 */
public final class ByteUtils {

    // 越界时抛出 NullPointerException
    public static byte readByte(byte[] source, int offset) {
        if (offset >= source.length)
            return ((Byte) null).byteValue();
        return source[offset];
    }

    /**
     * Always writes index 0, since there is no offset parameter. An empty array is left untouched.
     */
    public static void writeByte(byte[] source, byte value) {
        if (source.length > 0) {
            source[0] = value;
        }
    }

    public static void writeChar(byte[] dst, int offset, char value) {
        // The guard needs two bytes of room. On a 4-byte array, offset 2 writes indices 2 and 3,
        // while offset 3 writes nothing.
        if (offset < dst.length - 1) {
            dst[offset] = (byte) ((value & 0x00FF));
            dst[offset + 1] = (byte) ((value >> 8) & 0x00FF);
        }
    }

    public static void writeInt(byte[] dst, int offset, int value) {
        // The same rule applies with four bytes: on an 8-byte array, offsets 0 to 4 are written
        // and offset 5 is skipped.
        if (offset < dst.length - 3) {
            dst[offset] = (byte) ((value & 0xFF));
            dst[offset + 1] = (byte) ((value >> 8) & 0xFF);
            dst[offset + 2] = (byte) ((value >> 16) & 0xFF);
            dst[offset + 3] = (byte) ((value >> 24) & 0xFF);
        }
    }

    public static void writeLong(byte[] dst, int offset, long value) {
        // Needs eight bytes from offset. Array byte offset+k receives bits 8k to 8k+7 of value.
        if (offset < dst.length - 7) {
            dst[offset] = (byte) ((value & 0xFF));
            dst[offset + 1] = (byte) ((value >> 8) & 0xFF);
            dst[offset + 2] = (byte) ((value >> 16) & 0xFF);
            dst[offset + 3] = (byte) ((value >> 24) & 0xFF);
            dst[offset + 4] = (byte) ((value >> 32) & 0xFF);
            dst[offset + 5] = (byte) ((value >> 40) & 0xFF);
            dst[offset + 6] = (byte) ((value >> 48) & 0xFF);
            dst[offset + 7] = (byte) ((value >> 56) & 0xFF);
        }
    }

    public static void writeShort(byte[] dst, int offset, short value) {
        if (offset < dst.length - 1) {
            dst[offset] = (byte) ((value & 0x00FF));
            dst[offset + 1] = (byte) (((value >> 8) & 0x00FF));
        }
    }

    /**
     * Copies into dstData from its index 0, not from offset, and dstData must hold length bytes.
     * Nothing is copied when the range would run past the end of src.
     */
    public static void readBytes(byte[] src, int offset, byte[] dstData,
                                 int length) {
        if (offset + length <= src.length) {
            System.arraycopy(src, offset, dstData, 0, length);
        }
    }

    public static int readUnsignedByte(byte[] src, int offset) {
        if (offset >= src.length)
            return 0;
        // Masking removes Java's sign extension, so the stored byte -1 (0xFF) reads as 255.
        return 0x000000FF & (int) src[offset];
    }

    /**
     * Takes srcData from its index 0 and places it at offset. The whole copy is skipped if it
     * would pass the end of dst.
     */
    public static void writeBytes(byte[] dst, int offset, byte[] srcData,
                                  int length) {
        if (offset + length <= dst.length) {
            System.arraycopy(srcData, 0, dst, offset, length);
        }
    }

    public static short readShort(byte[] src, int offset) {
        int value = 0;
        if (offset >= src.length - 1)
            return 0;
        else {
            // The int cast sign-extends the high byte, so the mask is required. Bytes 0x34, 0x12
            // give 0x1234, and bytes 0xFF, 0xFF give 65535, which the short cast turns into -1.
            value = (0x000000FF & (int) src[offset])
                    + ((((int) src[offset + 1]) << 8) & 0x0000FF00);
            return (short) value;
        }
    }

    public static int readUnsignedShort(byte[] src, int offset) {
        if (offset >= src.length - 1)
            return 0;
        else {
            // Same assembly as readShort but kept as an int, so bytes 0xFF, 0xFF stay 65535.
            // PacketBuilder.parseHeader reads the body length and request id this way.
            int value = 0x000000FF & (int) src[offset];
            value = value + ((((int) src[offset + 1]) << 8) & 0x0000FF00);

            return value;
        }
    }

    public static int readInt(byte[] src, int offset) {
        int value = 0;
        if (offset >= src.length - 3)
            return 0;
        else {
            // Each byte is shifted into place and masked to its own 8 bits before summing, so sign
            // extension from the cast cannot spill into other bytes. The top byte keeps bit 31, so
            // 0xFF there yields a negative result.
            value = (0x000000FF & (int) src[offset])
                    + ((((int) src[offset + 1]) << 8) & 0x0000FF00)
                    + ((((int) src[offset + 2]) << 16) & 0x00FF0000)
                    + ((((int) src[offset + 3]) << 24) & 0xFF000000);
            return value;
        }
    }

    public static long readLong(byte[] src, int offset) {
        long value = 0;
        if (offset >= src.length - 7)
            return 0;
        else {
            // The casts to long happen before shifting, so shifts of 32 and more act on 64 bits
            // instead of wrapping modulo 32 as int shifts would.
            value = (0x00000000000000FFL & (long) src[offset])
                    + ((((long) src[offset + 1]) << 8) & 0x000000000000FF00L)
                    + ((((long) src[offset + 2]) << 16) & 0x0000000000FF0000L)
                    + ((((long) src[offset + 3]) << 24) & 0x00000000FF000000L)
                    + ((((long) src[offset + 4]) << 32) & 0x000000FF00000000L)
                    + ((((long) src[offset + 5]) << 40) & 0x0000FF0000000000L)
                    + ((((long) src[offset + 6]) << 48) & 0x00FF000000000000L)
                    + ((((long) src[offset + 7]) << 56) & 0xFF00000000000000L);
            return value;
        }
    }

    public static char readChar(byte[] src, int offset) {
        char value = 0;
        if (offset >= src.length - 1)
            return 0;
        else {
            // The result is unsigned because char has no sign, so bytes 0xFF, 0xFF give 0xFFFF
            // rather than -1.
            value = (char) ((0x000000FF & (int) src[offset])
                    + ((((int) src[offset + 1]) << 8) & 0x0000FF00));
            return value;
        }
    }
}
