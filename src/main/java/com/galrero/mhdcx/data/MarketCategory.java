/*
 * A serializable market category that MarketInfoStore stores. It holds identifying strings,
 * trading parameters, a lookup key and an ordered list of MarketSubItem entries.
 */
package com.galrero.mhdcx.data;

import java.io.Serializable;
import java.util.ArrayList;

public final class MarketCategory implements Serializable {
    public short sortOrder;
    public byte kind;
    public String code;
    public String name;
    public short tradeUnit;
    public short priceScale;
    public short lotSize;
    public short tickSize;
    public short key;
    public ArrayList items;

    public MarketCategory() {
        this.code = new String();
        this.name = new String();
        // key 0 is also what MarketInfoStore.findIdByName returns when no category name matches.
        this.key = 0;
        this.items = new ArrayList();
    }

    public final void addItem(MarketSubItem marketSubItem) {
        this.items.add(marketSubItem);
    }
}
