package com.galrero.mhdcx.data;

/**
 * One price scenario of the gain/loss analysis; returnRate is a fraction of the option price.
 */
public final class GainLossItem {
    public float price;
    public float probability;
    public double profit;
    public float returnRate;
}
