/*
 * Decodes binary push packets against a schema read from an XML asset. loadConfig builds a map
 * from packet type to field specs. parse walks a packet's bytes: it reads a two-byte id, looks up
 * its value type and group, decodes the value and adds it to a PushPacket. Until loadConfig
 * succeeds the schema is empty, so packets yield only their type.
 */
package com.galrero.mhdcx.data;

import android.content.Context;

import com.galrero.mhdcx.protocol.ByteUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * Decodes push packets with the schema loaded from assets (pbtransclnt.xml, which documents the
 * byte layout). The schema maps packet type to its field ids, each with a value type and an
 * optional book group.
 */
public final class PushPacketParser {
    private static final int TYPE_INT = 1;
    private static final int TYPE_LONG = 2;
    private static final int TYPE_DOUBLE = 3;
    private static final int TYPE_STRING = 4;

    // packet type -> (field id -> int[]{value type, group})
    private static HashMap schema = new HashMap();

    /**
     * The new schema is built in a local map and swapped in only after the whole file has parsed.
     * Any failure leaves the previous schema in place.
     */
    public static void loadConfig(Context context, String fileName) {
        HashMap loaded = new HashMap();
        try {
            InputStream in = context.getAssets().open(fileName);
            try {
                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(in, "UTF-8");
                HashMap fields = null;
                for(int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if(event != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if("packet".equals(parser.getName())) {
                        fields = new HashMap();
                        // A packet element starts a new field map, and later field elements go
                        // into it until the next packet element. Field elements before any packet
                        // element are skipped, because fields is still null.
                        loaded.put(Integer.valueOf(parser.getAttributeValue(null, "type")), fields);
                    } else if("field".equals(parser.getName()) && fields != null) {
                        String group = parser.getAttributeValue(null, "group");
                        // The group defaults to -1 when the attribute is absent. A missing or
                        // non-numeric type, id or group attribute throws, and the catch then
                        // discards the whole load.
                        int[] spec = new int[]{ typeOf(parser.getAttributeValue(null, "type")), group == null ? -1 : Integer.parseInt(group) };
                        fields.put(Integer.valueOf(parser.getAttributeValue(null, "id")), spec);
                    }
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        schema = loaded;
    }

    private static int typeOf(String name) {
        if("int".equals(name)) {
            return TYPE_INT;
        } else if("long".equals(name)) {
            return TYPE_LONG;
        } else if("double".equals(name)) {
            return TYPE_DOUBLE;
        } else if("string".equals(name)) {
            return TYPE_STRING;
        }
        // An unknown type name maps to 0, which matches no branch in parse, so decoding stops at
        // that field.
        return 0;
    }

    /**
     * Fills packet from the len bytes at off and returns len, the whole packet being consumed.
     * Decoding stops at a field id the schema does not list for the packet type, or at a value
     * running past the packet end.
     */
    public static int parse(byte[] buffer, int off, int len, PushPacket packet) {
        // An empty packet consumes nothing and leaves packet untouched.
        if(len <= 0) {
            return 0;
        }
        int end = off + len;
        // The type is the first byte read unsigned, so the byte 0xB8 gives 184, not -72.
        packet.type = buffer[off] & 0xFF;
        HashMap fields = (HashMap)schema.get(Integer.valueOf(packet.type));
        int ptr = off + 1;
        // Each field needs at least its two-byte id. With one byte left, or no schema entry for
        // this type, the loop ends.
        while(fields != null && end - ptr >= 2) {
            int id = ByteUtils.readUnsignedShort(buffer, ptr);
            ptr += 2;
            int[] spec = (int[])fields.get(Integer.valueOf(id));
            if(spec == null) {
                break;
            }
            PushPacket.Value value;
            if(spec[0] == TYPE_INT && end - ptr >= 4) {
                value = new PushPacket.Value(ByteUtils.readInt(buffer, ptr));
                ptr += 4;
            } else if(spec[0] == TYPE_LONG && end - ptr >= 8) {
                value = new PushPacket.Value(ByteUtils.readLong(buffer, ptr));
                ptr += 8;
            } else if(spec[0] == TYPE_DOUBLE && end - ptr >= 8) {
                value = new PushPacket.Value(Double.longBitsToDouble(ByteUtils.readLong(buffer, ptr)));
                ptr += 8;
            } else if(spec[0] == TYPE_STRING && end - ptr >= 2 && end - ptr - 2 >= ByteUtils.readUnsignedShort(buffer, ptr)) {
                int n = ByteUtils.readUnsignedShort(buffer, ptr);
                ptr += 2;
                try {
                    value = new PushPacket.Value(new String(buffer, ptr, n, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    break;
                }
                ptr += n;
            } else {
                break;
            }
            packet.add(id, spec[1], value);
        }
        // len is returned even when decoding stopped early, so the caller moves past the whole
        // packet. Bytes after the stop are never read.
        return len;
    }
}
