/*
 * One row of the code table. CodeTableFile.save writes its fields in declaration order. The three
 * strings start empty rather than null because save calls getBytes on each.
 */
package com.galrero.mhdcx.data;

import java.io.Serializable;

public final class CodeTableEntry implements Serializable {
    public short market;
    public String code;
    public short codeType;
    public String name;
    public short decimals;
    public short unit;
    public int flags;
    public short sortOrder;
    public String extra;

    public CodeTableEntry() {
        this.code = new String();
        this.name = new String();
        this.extra = new String();
    }
}
