/*
 * Holds a name and a two-element int array, both non-null after construction.
 */
package com.galrero.mhdcx.quote.model;

public final class ParamData {
    public String name;
    public int[] sizes;

    public ParamData() {
        name = "";
        sizes = new int[2];
    }
}
