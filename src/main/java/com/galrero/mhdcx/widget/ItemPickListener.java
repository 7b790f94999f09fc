package com.galrero.mhdcx.widget;

/**
 * Callback of a pick list: the position of the item chosen.
 */
public interface ItemPickListener {
    void onItemSelected(int position);
}
