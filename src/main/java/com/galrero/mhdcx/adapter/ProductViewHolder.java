/*
 * Holds the five cell TextViews of one product row for reuse.
 */
package com.galrero.mhdcx.adapter;

import android.widget.TextView;

public final class ProductViewHolder
{
	public ProductViewHolder()
	{
	}
	
	TextView cell1;
	TextView cell2;
	TextView cell3;
	TextView cell4;
    TextView cell5;
}
