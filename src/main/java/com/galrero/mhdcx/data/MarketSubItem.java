package com.galrero.mhdcx.data;

import java.io.Serializable;

/**
 * Held in MarketCategory.items; both range arrays start as four zeros.
 */
public final class MarketSubItem implements Serializable
{
    public byte kind;
    public String label;
    public byte level;
    public byte flag;
    public short[] rangesLow;
    public short[] rangesHigh;
    
    public MarketSubItem() {
        flag = 0;
        rangesLow = new short[4];
        rangesHigh = new short[4];
    }
}
