/*
 * Holds the decoded fields of one push packet, keyed by id. Each id maps to a list of its values
 * in arrival order. The parser fills it through add, and readers fetch values by id and index. For
 * each book group, counts keeps the largest number of values any one field of that group reached,
 * which tells readers how many levels exist.
 */
package com.galrero.mhdcx.data;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One decoded push packet. A field id may repeat (book levels); field(id, i) is its i-th value.
 * Missing fields give an empty value whose present is false, never null.
 */
public final class PushPacket {
    /**
     * One shared instance answers every miss. Writing to its present flag would show in every
     * later miss.
     */
    private static final Value EMPTY = new Value();

    public int type;
    private HashMap fields = new HashMap();
    // occurrences per book group: 0 bids, 1 asks
    private int[] counts = new int[2];

    public final Value field(int id) {
        return field(id, 0);
    }

    public final Value field(int id, int index) {
        ArrayList values = (ArrayList)this.fields.get(Integer.valueOf(id));
        // An index past the last value also gives EMPTY; for example field(id, 3) when only three
        // values arrived.
        if(values == null || index >= values.size()) {
            return EMPTY;
        }
        return (Value)values.get(index);
    }

    public final int count(int group) {
        return this.counts[group];
    }

    final void add(int id, int group, Value value) {
        ArrayList values = (ArrayList)this.fields.get(Integer.valueOf(id));
        if(values == null) {
            values = new ArrayList();
            this.fields.put(Integer.valueOf(id), values);
        }
        values.add(value);
        // Groups outside 0 and 1 leave counts alone; this includes -1, which the parser uses for
        // ungrouped fields. Example: bid fields each added five times give count(0) = 5.
        if(group >= 0 && group < this.counts.length && values.size() > this.counts[group]) {
            this.counts[group] = values.size();
        }
    }

    public static final class Value {
        public boolean present;
        private long longValue;
        private double doubleValue;
        private String text = "";

        Value() {
        }

        Value(long value) {
            this.present = true;
            this.longValue = value;
            this.doubleValue = value;
            this.text = String.valueOf(value);
        }

        /**
         * A double keeps its fraction for asDouble, while asLong and asInt truncate toward zero:
         * 2.7 reads as 2, and -2.7 as -2.
         */
        Value(double value) {
            this.present = true;
            this.longValue = (long)value;
            this.doubleValue = value;
            this.text = String.valueOf(value);
        }

        /**
         * A string value leaves the numeric fields at 0, so asLong on it returns 0, not the parsed
         * text.
         */
        Value(String value) {
            this.present = true;
            this.text = value;
        }

        public final String asString() {
            return this.text;
        }

        public final long asLong() {
            return this.longValue;
        }

        public final int asInt() {
            return (int)this.longValue;
        }

        public final byte asByte() {
            return (byte)this.longValue;
        }

        public final double asDouble() {
            return this.doubleValue;
        }

        public final float asFloat() {
            return (float)this.doubleValue;
        }
    }
}
