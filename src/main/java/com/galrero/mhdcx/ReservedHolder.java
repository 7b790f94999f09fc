/*
 * Declares an empty final class with no fields or methods.
 */
package com.galrero.mhdcx;

public final class ReservedHolder
{}
