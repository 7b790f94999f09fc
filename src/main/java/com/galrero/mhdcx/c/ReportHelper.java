/*
 * Declares an empty public final class with no fields or methods.
 */
package com.galrero.mhdcx.c;

public final class ReportHelper
{
}
