/*
 * Callback handed the index of an item when it is selected.
 */
package com.galrero.mhdcx.widget;

public interface ItemPickListener {
    void onItemSelected(int index);
}
