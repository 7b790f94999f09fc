package com.galrero.mhdcx.data;

import com.galrero.mhdcx.tools.NumberUtil;

public final class KeyValueWriter
{
    final char keyValueSep = '=';
    final char fieldSep = '|';
    final char endMark = '\u0003';
    protected GrowableBytes buffer;

    public KeyValueWriter() {
        buffer = new GrowableBytes();
    }

    public final int drainTo(byte[] outData, int maxLen) {
        if (outData != null && maxLen > 0) {
            NumberUtil.zeroFill(outData, 12, maxLen);
        }
        int copyLen = 0;
        if (buffer.size > 0) {
            copyLen = Math.min(maxLen - 1, buffer.size);
            NumberUtil.copyBytes(outData, buffer.data, copyLen);
        }
        return copyLen;
    }

    public final void writeIntPair(int id, int value) {
        StringBuffer builder = new StringBuffer();
        StringBuffer entry;
        if (buffer.size > 0) {
            entry = builder.append(fieldSep).append(id).append(keyValueSep).append(value);
        } else {
            entry = builder.append(id).append(keyValueSep).append(value);
        }

        buffer.append(entry.toString().getBytes(), 0, entry.length());
    }

    public final void writeStringPair(int id, String value) {
        byte[] bytes = value.getBytes();
        StringBuffer builder = new StringBuffer();
        StringBuffer entry;
        if (buffer.size > 0) {
            entry = builder.append(fieldSep).append(id).append(keyValueSep);
        } else {
            entry = builder.append(id).append(keyValueSep);
        }

        buffer.append(entry.toString().getBytes(), 0, entry.length());
        buffer.append(bytes, 0, NumberUtil.safeLength(bytes));
    }
}
