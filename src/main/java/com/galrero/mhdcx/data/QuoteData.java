/*
 * Mutable snapshot of one contract's quote: identity, day prices, five bid and ask levels, totals
 * and status flags. copyFrom copies every field, writing the book arrays into this object's own
 * arrays.
 */
package com.galrero.mhdcx.data;

/**
 * Quote of one contract. Prices are ints in units of 1/priceUnit of the owning record.
 */
public final class QuoteData {
    public String code = "";
    public short market;
    public String name = "";
    public int marketType;

    /**
     * Example: with priceUnit 1000, a lastPrice of 12345 stands for 12.345.
     */
    public int openPrice;
    public int highPrice;
    public int lowPrice;
    public int lastPrice;
    public int closePrice;
    // price shown: the last price, else the previous close or settle
    public int currentPrice;
    public int preClosePrice;
    public int preSettlePrice;
    public int settlePrice;
    public int upperLimitPrice;
    public int lowerLimitPrice;
    public int averagePrice;
    public int referencePrice;

    public int tradeDate;
    public int tradeTime;
    public int tickCount;

    /**
     * copyFrom copies exactly five entries per array, so both source and target arrays must hold
     * at least five.
     */
    public int[] bidPrices = new int[5];
    public int[] bidVolumes = new int[5];
    public int[] askPrices = new int[5];
    public int[] askVolumes = new int[5];

    /**
     * These totals are doubles, so they can hold values beyond the int range used for prices.
     */
    public double volume;
    public double amount;
    public double openInterest;
    public double preOpenInterest;
    public double currentVolume;
    public double impliedVolatility;
    public double theoreticalPrice;
    public double volumeDelta;
    public double averageDealPrice;

    public float quoteFlags;
    public byte tradingStatus;
    // 1 at or above the ask, 2 at or below the bid
    public byte tradeDirection;
    public boolean updated;

    public final void copyFrom(QuoteData other) {
        this.code = other.code;
        this.market = other.market;
        this.name = other.name;
        this.marketType = other.marketType;
        this.openPrice = other.openPrice;
        this.highPrice = other.highPrice;
        this.lowPrice = other.lowPrice;
        this.lastPrice = other.lastPrice;
        this.closePrice = other.closePrice;
        this.currentPrice = other.currentPrice;
        this.preClosePrice = other.preClosePrice;
        this.preSettlePrice = other.preSettlePrice;
        this.settlePrice = other.settlePrice;
        this.upperLimitPrice = other.upperLimitPrice;
        this.lowerLimitPrice = other.lowerLimitPrice;
        this.averagePrice = other.averagePrice;
        this.referencePrice = other.referencePrice;
        this.tradeDate = other.tradeDate;
        this.tradeTime = other.tradeTime;
        this.tickCount = other.tickCount;
        // arraycopy fills the existing arrays instead of taking the source's, so later changes to
        // the source's book do not show here.
        System.arraycopy(other.bidPrices, 0, this.bidPrices, 0, 5);
        System.arraycopy(other.bidVolumes, 0, this.bidVolumes, 0, 5);
        System.arraycopy(other.askPrices, 0, this.askPrices, 0, 5);
        System.arraycopy(other.askVolumes, 0, this.askVolumes, 0, 5);
        this.volume = other.volume;
        this.amount = other.amount;
        this.openInterest = other.openInterest;
        this.preOpenInterest = other.preOpenInterest;
        this.currentVolume = other.currentVolume;
        this.impliedVolatility = other.impliedVolatility;
        this.theoreticalPrice = other.theoreticalPrice;
        this.volumeDelta = other.volumeDelta;
        this.averageDealPrice = other.averageDealPrice;
        this.quoteFlags = other.quoteFlags;
        this.tradingStatus = other.tradingStatus;
        this.tradeDirection = other.tradeDirection;
        this.updated = other.updated;
    }
}
