/*
 * Holds one mutable double, value, that can be read and written in place.
 */
package com.galrero.mhdcx.data;

public final class ValueHolder {
	public double value;

	public ValueHolder() {
	}
}
