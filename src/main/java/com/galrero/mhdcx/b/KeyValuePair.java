/*
 * Mutable pair of two public string fields, both null until assigned.
 */
package com.galrero.mhdcx.b;

public final class KeyValuePair
{

	public String key;
	public String value;

	public KeyValuePair()
	{
	}
}
