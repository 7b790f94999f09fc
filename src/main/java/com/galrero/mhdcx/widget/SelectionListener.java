/*
 * Callback that reports a selected position as an int.
 */
package com.galrero.mhdcx.widget;

public interface SelectionListener {
	public void onSelected(int pos);
}
