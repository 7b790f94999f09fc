package com.galrero.mhdcx.quote.model;

import com.galrero.mhdcx.tools.NumberUtil;

import java.util.ArrayList;

/**
 * A trade packet as numbered-field text: a header line, then one line per record, each line
 * ended by '\n' (see PacketRecord for the line syntax).
 * Requests are built with the put methods; a reply is read with parse, unpack and the get
 * methods, which read the selected row (row 0 by default) and fall back to the header.
 */
public final class HoldingData {
    // Header field that carries the key given to setHeaderKey.
    private static final int HEADER_KEY_FIELD = 8;

    public int count;
    public int recordCount;
    public int totalCount;
    public PacketRecord header = new PacketRecord();
    public ArrayList records = new ArrayList();
    private int current;

    public final void clear() {
        header = new PacketRecord();
        records.clear();
        count = 0;
        recordCount = 0;
        totalCount = 0;
        current = 0;
    }

    public final void setHeaderInt(int fid, int value) {
        header.put(fid, String.valueOf(value));
    }

    public final void setHeaderString(int fid, String value) {
        header.put(fid, value == null ? "" : value);
    }

    // An empty key is not sent.
    public final void setHeaderKey(String key) {
        if (key != null && key.length() > 0) {
            header.put(HEADER_KEY_FIELD, key);
        }
    }

    // Starts a record; the put methods fill the last one started.
    public final void newRecord() {
        records.add(new PacketRecord());
        recordCount++;
        totalCount++;
    }

    public final void putString(int fid, String value) {
        lastRecord().put(fid, value == null ? "" : value);
    }

    public final void putInt(int fid, int value) {
        lastRecord().put(fid, String.valueOf(value));
    }

    public final void putChar(int fid, char value) {
        lastRecord().put(fid, String.valueOf(value));
    }

    // The chars up to the first NUL.
    public final void putChars(int fid, char[] value) {
        int len = 0;
        while (len < value.length && value[len] != 0) {
            len++;
        }
        lastRecord().put(fid, new String(value, 0, len));
    }

    // Secret values (passwords, bank account, address) go as upper-case hex of their bytes.
    public final void putEncoded(int fid, String value) {
        StringBuilder hex = new StringBuilder();
        if (value != null) {
            byte[] bytes = value.getBytes();
            for (int i = 0; i < bytes.length; i++) {
                hex.append(String.format("%02X", bytes[i] & 0xff));
            }
        }
        lastRecord().put(fid, hex.toString());
    }

    private PacketRecord lastRecord() {
        return (PacketRecord) records.get(records.size() - 1);
    }

    /**
     * Splits the text into the header line and record lines. Reading stops at len chars or at the
     * first NUL; an empty piece after the last '\n' is no record.
     */
    public final void parse(char[] text, int len) {
        clear();
        int end = 0;
        int max = Math.min(len, text.length);
        while (end < max && text[end] != 0) {
            end++;
        }

        int start = 0;
        boolean first = true;
        while (start < end) {
            int stop = start;
            while (stop < end && text[stop] != '\n') {
                stop++;
            }
            PacketRecord line = first ? header : new PacketRecord();
            line.setText(new String(text, start, stop - start));
            if (!first) {
                records.add(line);
            }
            first = false;
            start = stop + 1;
        }
        recordCount = records.size();
        totalCount = recordCount;
    }

    // Reads the fields of the parsed lines and selects row 0.
    public final void unpack() {
        header.unpack();
        for (int i = 0; i < records.size(); i++) {
            ((PacketRecord) records.get(i)).unpack();
        }
        count = records.size();
        current = 0;
    }

    public final void select(int row) {
        current = row;
    }

    // "" when the field is in neither the selected row nor the header.
    public final String getString(int fid) {
        String value = null;
        if (current >= 0 && current < records.size()) {
            value = ((PacketRecord) records.get(current)).get(fid);
        }
        if (value == null) {
            value = header.get(fid);
        }
        return value == null ? "" : value;
    }

    // The value of fid, or of altFid when fid is empty.
    public final String getFormatted(int fid, int altFid) {
        String value = getString(fid);
        if (value.length() == 0) {
            value = getString(altFid);
        }
        return value;
    }

    // The first char, 0 when the field is empty.
    public final char getChar(int fid) {
        String value = getString(fid);
        return value.length() > 0 ? value.charAt(0) : 0;
    }

    public final int getInt(int fid) {
        return NumberUtil.toInt(getString(fid).trim());
    }

    /**
     * Removes the selected row. Returns the index of the row that now follows (the same index),
     * or -1 when no row follows.
     */
    public final int removeCurrentRow() {
        if (current < 0 || current >= records.size()) {
            return -1;
        }
        records.remove(current);
        count = records.size();
        recordCount = count;
        return current < count ? current : -1;
    }

    public final void copyFrom(HoldingData other) {
        header = new PacketRecord(other.header);
        records = new ArrayList();
        for (int i = 0; i < other.records.size(); i++) {
            records.add(new PacketRecord((PacketRecord) other.records.get(i)));
        }
        count = other.count;
        recordCount = other.recordCount;
        totalCount = other.totalCount;
        current = other.current;
    }
}
