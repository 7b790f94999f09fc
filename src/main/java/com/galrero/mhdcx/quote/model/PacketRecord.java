package com.galrero.mhdcx.quote.model;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One text line of a trade packet: numbered fields written as "fid=value" joined by '|'.
 * In values '%', '|', CR, LF and NUL are written as %XX (two hex digits of the char).
 */
public final class PacketRecord {
    private static final String ESCAPED = "%|\r\n\0";
    private LinkedHashMap fields = new LinkedHashMap();
    private String text = "";

    public PacketRecord() {
    }

    PacketRecord(PacketRecord other) {
        fields = new LinkedHashMap(other.fields);
        text = other.text;
    }

    // Sets a field; a field already present keeps its place in the line.
    final void put(int fid, String value) {
        fields.put(Integer.valueOf(fid), value);
    }

    // null when the field is absent.
    final String get(int fid) {
        return (String) fields.get(Integer.valueOf(fid));
    }

    final void setText(String line) {
        text = line;
    }

    // Reads the fields from the line given to setText.
    final void unpack() {
        fields.clear();
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('|', start);
            if (end < 0) {
                end = text.length();
            }
            int sep = text.indexOf('=', start);
            if (sep > start && sep < end) {
                try {
                    int fid = Integer.parseInt(text.substring(start, sep).trim());
                    fields.put(Integer.valueOf(fid), unescape(text.substring(sep + 1, end)));
                } catch (NumberFormatException e) {
                    // not a numbered field
                }
            }
            start = end + 1;
        }
    }

    public final byte[] getData() {
        StringBuilder line = new StringBuilder();
        Iterator it = fields.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry field = (Map.Entry) it.next();
            if (line.length() > 0) {
                line.append('|');
            }
            line.append(field.getKey()).append('=');
            escape(line, (String) field.getValue());
        }
        return line.toString().getBytes();
    }

    public final int getLength() {
        return getData().length;
    }

    private static void escape(StringBuilder out, String value) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (ESCAPED.indexOf(c) >= 0) {
                out.append(String.format("%%%02X", (int) c));
            } else {
                out.append(c);
            }
        }
    }

    private static String unescape(String value) {
        if (value.indexOf('%') < 0) {
            return value;
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '%' && i + 2 < value.length()) {
                try {
                    out.append((char) Integer.parseInt(value.substring(i + 1, i + 3), 16));
                    i += 2;
                    continue;
                } catch (NumberFormatException e) {
                    // kept as written
                }
            }
            out.append(c);
        }
        return out.toString();
    }
}
