/*
 * Turns raw integer quote and option fields of an AccountRecord into display strings and colours,
 * and draws such text on an Android Canvas. formatColumn dispatches on a numeric column code:
 * prices go through formatPrice, volumes and amounts through formatScaled, which uses K/M/B
 * grouping for market type 3 and 万/亿 grouping otherwise, and option columns combine
 * getNormalizedValue with the nested FinanceCalc Black-Scholes helpers and the shared static rate.
 * buildScenarioList prices an option over underlying prices spaced about 5% apart and fills an
 * 11-row gain/loss table plus a totals item. Expiry and pending dates are yyyyMMdd integers
 * compared against today's Calendar date, and computeTradingYears turns the gap into weekday-based
 * years for the pricing helpers.
 */
package com.galrero.mhdcx.tools;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.os.Build;
import android.util.DisplayMetrics;

import com.galrero.mhdcx.data.AccountRecord;
import com.galrero.mhdcx.data.GainLossItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

public final class StockFormatUtil
{
	
	/** 无风险利率 */
	public static double rate = 0.004;
	public static boolean enabled = false;
	public static final int[] volumeSteps = {
		0,		2500,   5000,    100000, 
	    200000, 	1000000, 2000000, 5000000, 
	    10000000, 20000000, 50000000, 99950000
	};
	
    public static final int[] scaleSteps = {
    	0, 10, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 50000
    };

	
	/**
	 * Round-trips through text, so the float keeps only the decimals formatQuantity chose; a zero
	 * current price becomes the "----" placeholder, and that text is what NumberUtil.parseFloat
	 * receives.
	 */
	public static float getPriceRatio(AccountRecord record)
	{
		return NumberUtil.parseFloat(formatQuantity(
				record.quote.currentPrice, record.decimals, record.priceUnit));
	}		

	/**
	 * Reads the metrics through the application context, so they come from the application's
	 * resources rather than those of the context passed in.
	 */
	public static DisplayMetrics getDisplayMetrics2(Context context)
	{
		DisplayMetrics ret = new DisplayMetrics();
		context = context.getApplicationContext();
		ret = context.getResources().getDisplayMetrics();
		return ret;
	}	
		
    public static String formatField(AccountRecord item, int column)
    {
    	// underlying is null here, so this suits only columns that never read it. Cases 300 to
    	// 304, 309, 312, 319 and 320 pass it to getNormalizedValue.
    	return formatColumn(item, column, null);
    }
	
    /**
     * Returns "" for any column code without a case. Cases 17, 23 and 24 may write a fallback
     * price into record.quote.currentPrice, so formatting changes the record and later reads see
     * the substituted price.
     */
    public static String formatColumn(AccountRecord record, int column, AccountRecord underlying)
    {
        String text = "";
        switch (column)
        {
            case 1:
                text = formatPrice(record.quote.currentPrice, record.decimals, record.priceUnit);
                break;
            case 2:
                text = formatPrice(record.quote.highPrice, record.decimals, record.priceUnit);
                break;
            case 3:
                text = formatPrice(record.quote.lowPrice, record.decimals, record.priceUnit);
                break;
            case 4:
                text = formatPrice(record.quote.openPrice, record.decimals, record.priceUnit);
                break;
            case 5:
                text = formatPrice(record.quote.lastPrice, record.decimals, record.priceUnit);
                break;
            case 6:
                // Volume uses a divisor of 1, so outside market type 3 formatScaled groups the raw
                // count unchanged.
                text = formatScaled((long) record.quote.volume, record.quote.marketType, 1, false);
                break;
            case 7:
                {
                	long value = (long) record.quote.amount;
                	int marketType = record.quote.marketType;
                	// formatScaled ignores its scale argument for market type 3, so the
                	// hundredfold rounded reduction is done here: 12,345 becomes (12,345 + 50) /
                	// 100 = 123. Other markets get the same rounded division inside formatScaled
                	// through the scale of 100.
                	if (marketType == 3)
                	{
                		value = (value + 50) / 100;
                    	text = formatScaled(value, marketType, 100, false);
                	}
                	else
                	{
                    	text = formatScaled(value, marketType, 100, false);
                	}
                }
                break;
            case 8:
                text = formatScaled((long) record.quote.openInterest, record.quote.marketType, 1, false);
                break;
            case 9:
                text = String.valueOf(record.quote.marketType);
                break;
            case 10:
                text = record.quote.name;
                break;
            case 12:
            case 22:
                // Declared here because the whole switch body is one scope; cases 17, 23 and 24
                // assign n before they read it.
                int n;
                text = record.code;
                break;
            case 17:
                // 现价为 0 时，先取最新价，再取昨收价
            	if(record.quote.currentPrice == 0)
            	{
            		if(record.quote.lastPrice != 0)
            			record.quote.currentPrice = record.quote.lastPrice;
            		else if(record.quote.preClosePrice != 0)
            			record.quote.currentPrice = record.quote.preClosePrice;
            	}
                // The change from the previous close, in raw price units: current 32150 against a
                // close of 31800 gives 350, which formatPrice then scales like any price.
                n = record.quote.currentPrice - record.quote.preClosePrice;
                text = formatPrice(n, record.decimals, record.priceUnit);
                break;
            case 23:
                // 现价为 0 时，先取最新价，再取昨收价
        		if(record.quote.currentPrice == 0)
        		{
        			if(record.quote.lastPrice != 0)
        				record.quote.currentPrice = record.quote.lastPrice;
        			else if(record.quote.preClosePrice != 0)
        				record.quote.currentPrice = record.quote.preClosePrice;
        		}
                n = record.quote.currentPrice - record.quote.preClosePrice;
                // currentPrice is passed as formatPercent's scale argument, so "----" appears only
                // when the percentage rounds to zero and no fallback price could be found.
                text = formatPercent(n, record.quote.preClosePrice, record.quote.currentPrice);
                break;
            case 24:
                // 现价为 0 时，先取最新价，再取昨收价
            	if(record.quote.currentPrice == 0)
            	{
            		if(record.quote.lastPrice != 0)
            			record.quote.currentPrice = record.quote.lastPrice;
            		else if(record.quote.preClosePrice != 0)
            			record.quote.currentPrice = record.quote.preClosePrice;
            	}
                n = record.quote.currentPrice - record.quote.preClosePrice;
                text = formatPercent(n, record.quote.preClosePrice, record.quote.currentPrice);
                // Only rises get a "+" here; zero and falls are left as formatPercent produced
                // them.
                if (n > 0)
				{
                	text = "+" + text;
				}
                break;
            case 60:// 买一量
                // Reads only the first depth level; an empty bidVolumes array throws.
                text = formatScaled(record.quote.bidVolumes[0], record.quote.marketType, 1, false);
                break;
            case 61:// 卖一量
                text = formatScaled(record.quote.askVolumes[0], record.quote.marketType, 1, false);
                break;
            case 70:
                text = formatPrice(record.quote.upperLimitPrice, record.decimals, record.priceUnit);
                break;
            case 71:
                text = formatPrice(record.quote.lowerLimitPrice, record.decimals, record.priceUnit);
                break;
            case 72:
                text = formatPrice(record.quote.bidPrices[0], record.decimals, record.priceUnit);
                break;
            case 73:
                text = formatPrice(record.quote.askPrices[0], record.decimals, record.priceUnit);
                break;
            case 300:
                // underlying supplies the underlying price (compared with the strike below) and
                // record the option price. Leverage is underlying over option price; a zero option
                // price or a zero result shows "--".
                float underlyingPrice = getNormalizedValue(underlying);
                float optionPrice = getNormalizedValue(record);
                float value = 0;
                if (optionPrice != 0)
                {
                    value = underlyingPrice / optionPrice;
                }
                if (value == 0)
                {
                    text = "--";
                }
                else
                {
                    text = String.format("%.2f", value);
                }
                break;
            case 301:
                underlyingPrice = getNormalizedValue(underlying);
                optionPrice = getNormalizedValue(record);
                value = 0;
                if (optionPrice != 0)
                {
                    value = underlyingPrice / optionPrice;
                }
                // Leverage times delta; unlike case 300, a zero option price prints "0.00" instead
                // of "--". Underlying 3.2 over option 0.16 gives 20, and with delta 0.5 the text
                // is "10.00".
                text = String.format("%.2f", value * record.option.delta);
                break;
            // Intrinsic value: type 0 takes underlying minus strike, type 1 strike minus
            // underlying, and any other type or a non-positive difference keeps "-". Underlying
            // 3.215 with a call strike of 3.0 gives "0.2150".
            case 302:// 内涵价值
                text = "-";
                underlyingPrice = getNormalizedValue(underlying);
                float strike = record.option.strikePrice;
                float diff = 0;
                if (record.option.optionType == 0)
                {
                    diff = underlyingPrice - strike;
                } else if (record.option.optionType == 1)
                {
                    diff = strike - underlyingPrice;
                }
                if (diff > 0)
                {
                    text = String.format("%.4f", diff);
                }
                break;
            case 303:// 时间价值
                underlyingPrice = getNormalizedValue(underlying);
                strike = record.option.strikePrice;
                diff = 0;
                if (record.option.optionType == 0)
                {
                    diff = underlyingPrice - strike;
                } else if (record.option.optionType == 1)
                {
                    diff = strike - underlyingPrice;
                }
                // Intrinsic value is clamped at zero, so an out-of-the-money option's whole price
                // counts as time value.
                if (diff < 0)
                {
                    diff = 0;
                }
                // Option price 0.25 minus intrinsic 0.215 gives "0.0350"; a result at or below
                // zero prints "0".
                float timeValue = getNormalizedValue(record) - diff;
                if (timeValue > 0)
                {
                    text = String.format("%.4f", timeValue);
                }
                else
                {
                    text = "0";
                }
                break;
            case 304:
                text = "--";
                underlyingPrice = getNormalizedValue(underlying);
                if (underlyingPrice != 0)
                {
                    strike = record.option.strikePrice;
                    optionPrice = getNormalizedValue(record);
                    diff = 0;
                    // Premium needed to break even, as a percent of the underlying. Call: price
                    // 0.25, strike 3.0 and underlying 3.215 give 3.25 / 3.215 - 1, about 0.0109,
                    // shown as "1.09". Any other type leaves diff at 0, so "0.00".
                    if (record.option.optionType == 0)
                    {
                        diff = (optionPrice + strike) / underlyingPrice - 1;
                    } else if (record.option.optionType == 1)
                    {
                        diff = 1 - (strike - optionPrice) / underlyingPrice;
                    }
                    text = String.format("%.2f", diff * 100);
                }
                break;
            case 305:
                text = formatScaled((long) record.quote.openInterest, record.quote.marketType, 1, false);
                break;
            case 306:
                // A zero change prints "0"; formatScaled would otherwise render zero as the "----"
                // placeholder.
                if (record.quote.openInterest - record.quote.preOpenInterest == 0)
                {
                    text = "0";
                }
                else
                {
                    text = formatScaled((long) (record.quote.openInterest - record.quote.preOpenInterest), record.quote.marketType, 1, false);
                }
                break;
            case 307:
                text = String.format("%.4f", record.option.strikePrice);
                break;
            case 308:// 到期日
                // Splits yyyyMMdd by integer division without zero padding, so a single-digit
                // month or day prints as one digit.
                int date = record.option.expiryDate;
                StringBuffer sb = new StringBuffer();
                sb.append(date / 10000).append("-");
                sb.append(date / 100 % 100).append("-");
                sb.append(date % 100);
                text = sb.toString();
                break;
            case 309:
                underlyingPrice = getNormalizedValue(underlying);
                strike = record.option.strikePrice;
                diff = 0;
                if (record.option.optionType == 0)
                {
                    diff = underlyingPrice - strike;
                } else if (record.option.optionType == 1)
                {
                    diff = strike - underlyingPrice;
                }
                // Signed moneyness: positive when in the money, negative when out, 0 for an
                // unknown type.
                text = String.format("%.2f", diff);
                break;
            case 310:
                if (record.quote.impliedVolatility == 0)
                {
                    text = "--";
                }
                else
                {
                	text = String.format("%.2f",  record.quote.impliedVolatility);
                }
                break;
            case 311:// 最新价 * 合约单位
                value = getNormalizedValue(record);
                // Price per contract: the normalized price times the contract unit.
                value = value * record.option.contractUnit;
                text = String.format("%.2f", value);
                break;
            case 312:
                text = "--";
                // Probability, in percent, that the underlying ends beyond break-even. A call uses
                // the band from price plus strike up to 9999.0, a put the band from 0.001 up to
                // strike minus price. The contract unit only gates this case and is not part of
                // the computation.
                if (record.option.contractUnit != 0)
                {
                    underlyingPrice = getNormalizedValue(underlying);
                    optionPrice = getNormalizedValue(record);
                    strike = record.option.strikePrice;
                    double tfYears = computeTradingYears(record.option.expiryDate);

                    double probability = 0;
                    if (record.option.optionType == 0)
                    {
                        probability = FinanceCalc.rangeProbability(underlyingPrice,
                    			9999.0, optionPrice + strike,
                            record.option.volatility, rate, tfYears);
                    } else if (record.option.optionType == 1)
                    {
                        probability = FinanceCalc.rangeProbability(underlyingPrice, strike - optionPrice, 0.001, record.option.volatility, rate, tfYears);
                    }
                    text = String.format("%.2f", probability * 100);
                }
                break;
            case 313:
                text = "--";
                break;
            case 314:
                text = String.format("%.4f", record.option.delta);
                break;
            case 315:
                text = String.format("%.4f", record.option.gamma);
                break;
            case 316:
                text = String.format("%.4f", record.option.vega);
                break;
            case 317:
                text = String.format("%.4f", record.option.theta);
                break;
            case 318:
                text = String.format("%.4f", record.option.rho);
                break;
            case 319:
                underlyingPrice = getNormalizedValue(underlying);
                strike = record.option.strikePrice;
                double tfYears = computeTradingYears(record.option.expiryDate);
                // Model price from the stored volatility and the shared rate; with zero or
                // negative years FinanceCalc returns intrinsic value.
                text = String.format("%.4f", FinanceCalc.theoreticalPrice(record.option.optionType, underlyingPrice, strike, record.option.volatility, rate, tfYears));
                break;
            case 320:
                underlyingPrice = getNormalizedValue(underlying);
                optionPrice = getNormalizedValue(record);
                strike = record.option.strikePrice;
                tfYears = computeTradingYears(record.option.expiryDate);
                // The stored volatility seeds the search; the text is "0.0000" when no volatility
                // between 0.0001 and 5 reproduces the option price.
                double impliedVol = FinanceCalc.impliedVolatility(record.option.optionType, underlyingPrice, strike, record.option.volatility, rate, tfYears, optionPrice);
                text = String.format("%.4f", impliedVol);
        		break;
            default:
                break;
        }
        return text;
    }

    /**
     * 用于日期字符串的格式化.
     *
     * @param dt 形如20090119的字符串
     * @return 2009-01-19
     */
    public static String formatDateString(String dt)
    {
        // Strings shorter than 8 characters come back unchanged; anything after the eighth
        // character stays attached to the day part.
        if (dt.length() >= 8)
        {
        	StringBuffer buf = new StringBuffer();
            buf.append(dt.substring(0, 4)).append("-");
            buf.append(dt.substring(4, 6)).append("-");
            buf.append(dt.substring(6));
            dt = buf.toString();
        }
        return dt;
    }

    public static HashSet<String> getActivityNames(Context context)
    {
    	HashSet<String> setActivity = new HashSet<String>();
        PackageInfo packageInfo = null;
        try
        {
            // GET_ACTIVITIES fills packageInfo.activities with the activities declared for this
            // package; the loop below keeps only their class names.
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        // activities为空说明该应用没有Activity,直接跳出
        if (packageInfo.activities != null)
        {
            for (ActivityInfo activity : packageInfo.activities)
            {
            	setActivity.add(activity.name);
            }
        }
        return setActivity;
    }
    
    
	public static int dpToPx(Context context, float dp)
	{
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Adding 0.5 before truncating rounds positive results to the nearest pixel: 10 dp at
		// density 2.75 gives 27.5 + 0.5, so 28.
		return (int) (dp * metrics.density + 0.5f);
	}
	
	
	public static String formatFloat(float value, int count)
	{
		// The doubled percent escapes to a literal "%", so count 2 builds the pattern "%.2f".
		// String.format follows the default locale, so the decimal separator may differ between
		// devices.
		String fmtStr = String.format("%%.%df", count);
		return String.format(fmtStr, value);
	}
	
    /**
     * Zero prints "----". A unit of 0 means 10000. Decimals shrink as magnitude grows (4 below one
     * million, 3, 2, then 1 at one hundred million or more), are capped by scaleOfQuantity, and a
     * negative cap becomes 2. For 32150 with a cap of 3, the 4 decimals are cut to 3.
     */
    public static String formatQuantity(int quantity, int scaleOfQuantity, int quantityUnit)
    {
        String result;
        if (quantity == 0)
        {
            result = "----";
        }
        else
        {
            if (quantityUnit == 0)
            {
                quantityUnit = 10000;
            }
            // 数值越大，显示的小数位越少
            int scale;
            if (quantity >= 100000000)
            {
                scale = 1;
            }
            else if (quantity >= 10000000)
            {
                scale = 2;
            }
            else if (quantity >= 1000000)
            {
                scale = 3;
            }
            else
            {
                scale = 4;
            }
            if (scaleOfQuantity < scale)
            {
                scale = scaleOfQuantity;
            }
            if (scale < 0)
            {
                scale = 2;
            }
            else if (scale == 0)
            {
                NumberUtil.formatLong((long) quantity);
            }
            result = NumberUtil.formatValue(quantity, scale, quantityUnit);
        }
        return result;
    }
	
    public static String formatAmount(long amount, int scale)
    {
        String result;
        if (scale == 3)
        {
            // Scale 3 is passed as formatScaled's market type, so these amounts get K/M/B
            // grouping, and noShort makes zero print "0" instead of the placeholder.
            result = formatScaled(amount * 1L, scale, 1, true);
        }
        else
        {
            if (amount == 0)
            {
                result = "0";
            }
            else if (amount == 0)
            {
                result = "----";
            }
            else
            {
                long value = (amount + 0) / 1;
                StringBuffer buf = new StringBuffer();
                buf.append(value);
                result = buf.toString();
            }
        }
        return result;
    }
    
    public static String formatPercent(int x, int y, int scale)
	{
		int result;
		if (y != 0)
		{
			// Gives the ratio in hundredths of a percent, rounded half away from zero: 350 over
			// 31800 gives 110.06, plus 0.5, truncated to 110. A zero divisor yields 0 rather than
			// throwing.
			result = (int) ((x > 0 ? 0.5 : -0.5) + x * 10000.0 / y);
		}
		else
		{
			result = 0;
		}
		
	    // drawRightText passes a scale of 1, so on that path a zero ratio still renders as a
	    // number.
	    if (result == 0 && scale == 0)
	    {
	        return "----";
	    }
	    else
	    {
	    	StringBuffer buf = new StringBuffer();
		    // Magnitudes of 10% or more (1000 hundredths) get one decimal digit, smaller ones two.
		    if (result >= 1000 || result <= -1000)
		        NumberUtil.appendDecimal(buf, result * 100L, 1, 0);
		    else
		        NumberUtil.appendDecimal(buf, result * 100L, 2, 0);
            return buf.append("%").toString();
	    }
    }
	
	/**
	 * Raw prices are integers in units of 1/scale, with 0 standing for 10000; a zero price is
	 * shown as "----".
	 */
	private static String formatPrice(int value, int decimals, int scale)
	{
		String result;
	    if (value == 0)
	    {
	    	result = "----";
	    }
	    else
	    {
	        if (scale == 0) scale = 10000;
        	StringBuffer buf = new StringBuffer();
		    if (decimals == 0)
		    {
		        // With no decimals the quotient is rounded half away from zero: 32150 at scale
		        // 10000 gives (32150 + 5000) / 10000 = 3.
		        int quant = ((value > 0) ?
		                     (scale/2)
		                     : -(scale/2));
		        result = buf.append((value + quant)/scale).toString();
		    }
		    else
		    {
		    	// Rescales to ten-thousandths before appending, in long arithmetic so large prices
		    	// cannot overflow int: 3215 at a unit of 1000 becomes 32150.
		    	NumberUtil.appendDecimal(buf, value* 10000L/scale, decimals, 0);
		    	result = buf.toString();
		    }
	    }
		
	    return result;
	}
	
	// 以 K、M、B 为单位追加数值
    private static int appendKMB(long v, int position, StringBuffer buf)
    {
        int scale = 0;
        while (true)
        {
            if (v == 0)
            {
            	// scale takes the buffer length here (4 on an empty buffer), which matches no
            	// suffix branch below, so zero gets no K, M or B.
            	buf.append("----");
                scale = buf.length();
                break;
            }
            else if (v < 0)
            {
                // The magnitude is formatted and one position is given up for the "-" that
                // formatScaled inserts afterwards.
                v = -v;
                position--;
            }
            else if (position > NumberUtil.digitCount(v) && v < 10000L)
            {
                buf.append(v);
                break;
            }
            else
            {
                long value = v;
                // One position is kept for the unit letter. Each pass divides by another 1000
                // until the integer part fits in adjust digits and is below 1000, stopping at B.
                int adjust = position-1;
                scale = 1;
                double avalue = value/1000.0;
                while (true)
                {
                	int count = NumberUtil.digitCount((long)avalue);
                    if (adjust >= count && avalue < 1000)
                    {
                        int precision = adjust-count;
                        // Spare positions decide the decimals: K is always whole, while M and B
                        // get one or two. For 1,234,567 at position 6, the K pass fails (1234 is
                        // not below 1000), the M pass gives 1.234567 with four spare digits, so
                        // 12345 is appended with two decimals and then "M".
                        if (scale > 1 && precision <= 2)
                        {
                        	NumberUtil.appendDecimal(buf, (long)(avalue*10000.0), 1, 0);
                        }
                        else if (scale > 1 && precision > 2)
                        {
                        	NumberUtil.appendDecimal(buf, (long)(avalue*10000.0), 2, 0);
                        }
                        else
                        {
                        	buf.append((long)avalue);
                        }
                        break;
                    }
                    else
                    {
                        if (scale == 0)
                        {
                            adjust--;
                        }

                        if (scale >= 3)
                        {
                            break;
                        }

                        scale++;
                        avalue /= 1000;
                    }

                }
                break;
            }
        }

        if (scale == 1)
        {
        	buf.append("K");
        }
        else if (scale == 2)
        {
        	buf.append("M");
        }
        else if (scale == 3)
        {
        	buf.append("B");
        }
        
        return scale;
    }
    
	// 以 万、亿 为单位追加数值
    private static int appendWanYi(long v, int position, StringBuffer buf)
    {
        int scale = 0;
        while (true)
        {
            if (v == 0)
            {
            	buf.append("----");
                scale = buf.length();
                break;
            }
            else if (v < 0)
            {
                v = -v;
                position--;
            }
            else
            {
            	buf.append(v);
                // The plain digits stay when they fit within position and the value is below
                // 10000; otherwise they are replaced by the scaled rendering below.
                if (position < buf.length() || v >= 10000L)
                {
                    long value = v;
                    int adjust = position-1;
                    scale = 1;        // 万
                    double avalue = value/10000.0;
                    while (true)
                    {
                    	// The value is first rendered with two decimals only to measure it; count
                    	// - 3 is taken as its integer digit count.
                    	double temp = avalue*10000.0;
                    	buf.delete(0, buf.length());
                    	NumberUtil.appendDecimal(buf, (long)temp, 2, 0);
                    	int count = buf.length();
                        if (adjust >= count-3 || scale >= 2)
                        {
                            int precision = adjust-count+3;
                            // No spare digits moves to the next unit, one spare digit rounds to a
                            // whole number, and more keep one less than the spare count, capped at
                            // 2. For 123456 at position 6: adjust is 5 and 12.3456 renders as five
                            // characters, so precision is 3, reduced to 2, and the value is
                            // followed by 万.
                            if (precision <= 0)
                            {
                                scale++;
                                avalue /= 10000;
                                continue;
                            }
                            else if (precision == 1)
                            {
                            	buf.delete(0, buf.length());
                            	buf.append((long)(avalue+0.5));      
                            }
                            else
                            {
                                precision--;
                                if (precision < 0)
                                {
                                    precision = 0;
                                }
                                else if (precision > 2)
                                {
                                    precision = 2;
                                }
                                buf.delete(0, buf.length());
                                NumberUtil.appendDecimal(buf, (long)(avalue*10000.0), precision,0);
                            }
                            break;
                        }
                        else
                        {
                            if (scale == 0)
                            {
                                adjust--;
                            }

                            scale++;
                            avalue /= 10000;
                        }

                    }
                }
                break;
            }
        }

        if (scale == 1)
        {
        	buf.append("万");
        }
        else if (scale == 2)
        {
        	buf.append("亿");
        }
        else if (scale == 3)
        {
        	buf.append("万亿");
        }
        
        return scale;
    }
    
	/**
	 * Zero prints "0" only when noShort is set; otherwise the helpers render it as "----".
	 */
	public static String formatScaled(long value, int marketType, int scale, boolean noShort)
	{
		String result;
	    if (noShort && value == 0)
	    {
	        result = "0";
	    }
	    else
	    {
	    	StringBuffer buf = new StringBuffer();
		    if (marketType == 3)
		    {
		    	appendKMB(value, 6, buf);
		    }
		    else
		    {
		        // Non-K/M/B markets divide by scale with rounding first; a scale of 0 or less is
		        // treated as 100.
		        if (scale <= 0)
		            scale = 100;
		        value = (value+(scale/2))/scale;
		        appendWanYi(value, 6, buf);
		    }
		    // The sign is added back here because both append helpers write only the magnitude.
		    if (value < 0) buf.insert(0, "-");
		    result = buf.toString();
	    }
	    
	    return result;
	}
	
	/**
	 * 根据值的正负获取当前要显示的颜色
	 * @param value 参与判断的值
	 * @return 为 0 时黑色，正数取上涨色，负数取下跌色
	 */
	public static int colorOfSign(float value)
	{
		int result = Color.BLACK;
        if (value > 0)
        {
            result = ColorRes.UP_COLOR;
        }
        else if (value < 0)
        {
            result = ColorRes.DOWN_COLOR;
        }
		return result;
	}

	/**
	 * 根据正负值获取当前要显示的颜色值
	 * @param value 要参与比较的值
	 * @return 返回比较后的颜色值
	 */
	public static int colorOfValue(int value) {
		return chooseColor(value, 0);
	}
	
	public static int chooseColor(int curValue, int comValue)
	{
		int result = Color.BLACK;
        // A zero current value against a non-zero comparison returns -1, which as an ARGB int is
        // opaque white. colorOfValue compares with 0, so it never gets this case.
        if (curValue == 0 && (comValue != 0)) {
            result = -1;
        } else if (curValue > comValue) {
			result = ColorRes.UP_COLOR;
		} else if (curValue < comValue) {
			result = ColorRes.DOWN_COLOR;
		}
		return result;
	}
	
	public static void drawVolumeText(Canvas canvas, int x, int y, int value,
			int prevValue, int step, int D, Paint pen)
	{
		// step caps the decimals and D is passed as formatQuantity's unit; the colour compares the
		// value with prevValue.
		String vol = formatQuantity(value, step, D);
		pen.setColor(chooseColor(value, prevValue));
		pen.setTextAlign(Align.LEFT);
		
		// The measured width only supplies a right edge; with LEFT alignment drawTextAligned draws
		// from x. A bottom of 0 makes the height come from the font metrics.
		int cx = (int)pen.measureText(vol);
		
		drawTextAligned(canvas, vol, x, x+cx, y, 0, pen);
	}
	
	public static void drawRightText(Canvas canvas, int x, int y, int left, int percent, Paint pen)
	{
	    String text = formatPercent(left, percent, 1);
	    pen.setColor(chooseColor(left, 0));
	    pen.setTextAlign(Align.RIGHT);
	    drawTextAligned(canvas, text, 0, x, y, 0, pen);

	}
	
	/**
	 * 按画笔的对齐方式在给定区域内绘制文字，垂直方向居中
	 * @param canvas 当前畫布
	 * @param text 要绘制的文字
	 * @param left 绘制矩形的 left
	 * @param right 绘制矩形的 right
	 * @param top 绘制矩形的 top
	 * @param bottom 绘制矩形的 bottom，不大于 top 时按文字高度计算
	 * @param pen 当前笔
	 */
	public static void drawTextAligned(Canvas canvas, String text, int left, int right, int top, int bottom, Paint pen)
	{
	    int x = 0;
	    int y = 0;
	    Align textAlign = pen.getTextAlign();// 得到画笔的当前对齐方式设置
	    FontMetrics fontMetrics = pen.getFontMetrics();
	    
	    if (bottom > top)
	    {
		    // ascent is negative, so subtracting it adds the text's height above the baseline. Top
		    // 0, bottom 40 and ascent -28 put the baseline at (40 + 28) / 2 = 34, centring the
		    // glyphs.
		    y = top + (int) (((bottom - top) - fontMetrics.ascent)/2);
	    }
	    else
	    {
	    	// Without a usable bottom, the box height is the same font height measureTextHeight
	    	// computes.
	    	int height = (int)Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;
	    	y = top + (int) ((height - fontMetrics.ascent)/2);
	    }
	    
	    if (textAlign == Align.LEFT)
	    {
	    	canvas.drawText(text, left, y, pen);
	    }
	    else if (textAlign == Align.RIGHT)
	    {
	    	canvas.drawText(text, right, y, pen);
	    }
	    else if (textAlign == Align.CENTER)
	    {
	        x = (left + right)>>1;
	        canvas.drawText(text, x, y, pen);
	    }
	}
	
	
	
	// 判断今天是否与给定日期同年同月，且不晚于该日
	public static boolean isPendingDate(int pendingDate)
	{
        Calendar today = Calendar.getInstance();
        
        int year  = today.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1 to match the 1-based month in yyyyMMdd.
        int month = today.get(Calendar.MONTH)+1;
        int day   = today.get(Calendar.DAY_OF_MONTH);
        
		int y = pendingDate/10000;
		int m = (pendingDate/100)%100;
		int d = pendingDate%100;
		
		// True only within the same year and month, and only while today's day is not past the
		// given day.
		return (year == y) && (month == m) && (day <= d);
	}
	
	// return days to the given date
	public static int daysUntilDate(int date)
	{
        Calendar today = Calendar.getInstance();
        
        int year  = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH)+1;
        int day   = today.get(Calendar.DAY_OF_MONTH);
        
		int y = date/10000;
		int m = (date/100)%100;
		int d = date%100;
		
		// Negative once the date has passed, 0 on the day itself.
		return FinanceCalc.daysBetween(year, month, day, y, m, d);
	}
	
	// 剩余交易日数折算成年（每年按 260 个交易日计）
    private static double computeTradingYears(int date)
    {
        Calendar today = Calendar.getInstance();
        
        int year  = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH)+1;
        int day   = today.get(Calendar.DAY_OF_MONTH);
        
		int y = date/10000;
		int m = (date/100)%100;
		int d = date%100;

		// Only a future date is converted to weekdays; zero or negative gaps are kept as they are,
		// and FinanceCalc treats the resulting years at or below 0 as expiry.
		int diff = FinanceCalc.daysBetween(year, month, day, y, m, d);
        if (diff > 0)
        {
    		int weeks = FinanceCalc.dayOfWeek(year, month, day);
    		int weeks1 = FinanceCalc.dayOfWeek(y, m, d);
    		// Each full week counts 5 trading days, plus the weekday offset; when the target
    		// weekday comes earlier in the week, 5 is added for the wrap. From a Monday (0) to a
    		// Wednesday 16 days later: 16 / 7 = 2, and 2 + 10 - 0 gives 12 days, or 12/260 years.
    		int days = diff/7;
    		if (weeks1 >= weeks)
    		{
    			diff = (weeks1 + days*5) - weeks;
    		}
    		else
    		{
    			diff = (weeks1 + days*5) - weeks + 5;
    		}
        }

        return (double)diff/260;
    }
    
    /**
     * Always returns 11 GainLossItem entries. If either record is null they stay default and
     * totals is left untouched. optionRecord is the option; underlyingRecord supplies the underlying
     * price s.
     */
    public static ArrayList buildScenarioList(float volatilityFactor,
			AccountRecord optionRecord, AccountRecord underlyingRecord,
			GainLossItem totals)
	{
    	ArrayList list = new ArrayList();
    	
    	for (int i = 0; i < 11; ++i)
    	{
    		list.add(new GainLossItem());
    	}

    	if (optionRecord == null)
    	{
    		return list;
    	}
    	
    	if (underlyingRecord == null)
        {
            return list;
        }
    	
    	float sPrice = 0;

        sPrice = getNormalizedValue(underlyingRecord);
    	float cPrice = getNormalizedValue(optionRecord);
    	float strike = optionRecord.option.strikePrice;
        double tfYears = computeTradingYears(optionRecord.option.expiryDate);

        // Thirteen price points: index 6 is the current underlying price, below it prices fall by
        // 5% steps, and above it they rise by 1 / (1 - 0.05i). From 4.0 that gives 3.8 and about
        // 4.21 at i = 1, and 2.8 and about 5.71 at i = 6.
        final int NC = 6;
        GainLossItem[] section = new GainLossItem[NC*2+1];
        for (int i = 0; i < section.length; ++i)
        {
        	section[i] = new GainLossItem();
        }
        
        final int CURRENT = NC;
        final float S = 0.05F;
        
        section[CURRENT].price = sPrice;				// s
        for (int i = 1; i <= NC; ++i)
        {
        	section[CURRENT-i].price = sPrice*(1 - S*i);	// below s
        	section[CURRENT+i].price = sPrice*(1/(1 - S*i));// up s
        }
        
		// The caller's totals are reset only past the null checks above, so an early return leaves
		// them as they were.
		totals.probability = 0;
		totals.profit = 0;
		totals.returnRate = 0;

        // Point i is given the probability of the band between its two neighbours, so neighbouring
        // bands overlap, and points 0 and 12 only serve as edges.
        for (int i = 1; i < 12; ++i)
        {
        	section[i].probability = (float)FinanceCalc.rangeProbability(sPrice,
        		section[i+1].price, section[i-1].price, optionRecord.option.volatility*volatilityFactor, rate, tfYears);
        	
        	totals.probability += section[i].probability;
        }
        
        double weightedProfit = 0;
        // Row i takes point i + 1, so the 11 rows cover points 1 through 11.
        for (int i = 0; i < 11; ++i)
        {
        	GainLossItem item;
        	item = (GainLossItem)list.get(i);
        	item.price = (float)section[i+1].price;
        	item.probability = (float)section[i+1].probability;
	        float gain = 0;
        	// Payoff per unit at expiry, net of the premium: a call gains price minus (strike plus
        	// premium), a put gains (strike minus premium) minus price, and any other type gains
        	// 0.
        	if (optionRecord.option.optionType == 0)
	        {
	            gain = ((GainLossItem)list.get(i)).price - (strike + cPrice);
	        }
	        else if (optionRecord.option.optionType == 1)
	        {
	            gain = (strike - cPrice) - ((GainLossItem)list.get(i)).price;
	        }
	        
	        // 亏损最多为期权价格
	        if (gain < 0 && Math.abs(gain) > cPrice)
	        {
	            gain = -1*cPrice;
	        }

	        // 收益率 = 盈亏 / 期权价格
	        ((GainLossItem)list.get(i)).returnRate = gain/cPrice;// gainloss rate
	        ((GainLossItem)list.get(i)).profit = (gain*optionRecord.option.contractUnit);
	        // Profit is per contract and weighted by the row's band probability.
	        weightedProfit += ((GainLossItem)list.get(i)).profit*((GainLossItem)list.get(i)).probability;
	        
	        // 按概率加权
	        totals.returnRate += gain/cPrice*((GainLossItem)list.get(i)).probability;
        }

        // Dividing by the summed weights gives probability-weighted means; near-zero totals report
        // zero instead of dividing by almost nothing.
        if (totals.probability > 1e-6)
        {
        	totals.profit = weightedProfit/totals.probability;
        	totals.returnRate /= totals.probability;
        }
        else
        {
        	totals.profit = 0.;
        	totals.returnRate = 0;
        }
        // The weights sum is divided by 11 only after it has served as the divisor above.
        totals.probability /= 11.0F;
        
        return list;
	}
	
	public static int colorForField(AccountRecord item, int column)
	{
	    int result = Color.BLACK;

	    // Each colour compares a price with the previous close; case 70 is always the up colour,
	    // case 71 always the down colour, and other columns are black.
	    switch (column)
	    {
	    case 2:
	        result = chooseColor(item.quote.highPrice - item.quote.preClosePrice, 0);
	        break;
	    case 3:
	        result = chooseColor(item.quote.lowPrice - item.quote.preClosePrice, 0);
	    	break;
	    case 4:
	        result = chooseColor(item.quote.openPrice - item.quote.preClosePrice, 0);
	    	break;
	    case 5:
	        result = chooseColor(item.quote.currentPrice - item.quote.preClosePrice, 0);
	    	break;
	    case 23:
	        result = chooseColor(item.quote.currentPrice - item.quote.preClosePrice, 0);
	    	break;
	    case 24:
	        result = chooseColor(item.quote.currentPrice - item.quote.preClosePrice, 0);
	    	break;
	    case 70:
	        result = chooseColor(1, 0);
	    	break;
	    case 71:
	        result = chooseColor(-1, 0);
	    	break;
	    case 72:
	    	result = chooseColor(item.quote.bidPrices[0] - item.quote.preClosePrice, 0);
	    	break;
	    case 73:
	    	result = chooseColor(item.quote.askPrices[0] - item.quote.preClosePrice, 0);
	    	break;
	    default:
	    	break;
	    }

	    return result;
	}
	
    /**
     * 最新价除以价格单位（价格单位为 0 时按 10000）.
     *
     * @param item 股票信息记录
     * @return 换算后的价格
     */
    public static float getNormalizedValue(AccountRecord item)
    {
		float result = 0;
    	int m = item.quote.lastPrice;
    	
    	int i = item.priceUnit;
		if (i != 0)
		{
			// lastPrice 32150 with priceUnit 10000 gives 3.215. A null item throws.
			result = (float)(m)/i;
		}
		else
		{
			result = (float)m/10000;
		}
		
		return result;
    }
    
	public static int measureTextHeight(float size)
	{
		Paint paint;
		FontMetrics metrics;
		
		paint = new Paint();
		
		paint.setTextSize(size);
		metrics = paint.getFontMetrics();
		float f = (metrics.descent - metrics.top);
		// The same height rule as drawTextAligned's fallback, measured with a fresh Paint that has
		// only the text size set.
		return (int)Math.ceil(f) + 2;
	}    
	
	public static boolean isXiaomiDevice()
	{
		String manufact = Build.MANUFACTURER;
		// The comparison is exact and case-sensitive, so any other spelling of the manufacturer
		// returns false.
		return  ((manufact != null) && manufact.equals("Xiaomi"));
	}

    public static String formatAdjusted(String text, float valueAbs, boolean sign/* true: add false: reduce*/, int scale)
    {
    	float f = NumberUtil.parseFloat(text);
  	
        String fmt;
        double d;
        
        if (sign)
        {
        	f += valueAbs;
        }
        else
        {
        	f -= valueAbs;
        }
        if (f < 0)
        {
        	// Results below zero are clamped: "3.20" adjusted down by 0.01 at scale 2 gives
        	// "3.19", but down by 5 gives "0.00".
        	f = 0f;
        }
        
        fmt = String.format("%%.%df", scale);
        d = f;
        
        return String.format(fmt, d);
    }

    /** 涨跌颜色：上涨红色，下跌绿色 */
    public static final class ColorRes
    {
        /**
         * Opaque ARGB colours: full red for rises, and green at 0xA0 intensity for falls.
         */
        public static final int UP_COLOR = 0xFFFF0000;
        public static final int DOWN_COLOR = 0xFF00A000;
    }

    /**
     * Black-Scholes helpers: vol and r are annual rates, T is in years; type 0 is a call, 1 a put.
     */
    public static final class FinanceCalc
    {
        /** Probability that the price at T ends between lower and upper (lognormal, drift r). */
        public static double rangeProbability(double S, double upper, double lower, double vol, double r, double T)
        {
            // The difference of two upper-tail probabilities, so passing upper below lower gives a
            // negative result.
            return probabilityAbove(S, lower, vol, r, T) - probabilityAbove(S, upper, vol, r, T);
        }

        private static double probabilityAbove(double S, double K, double vol, double r, double T)
        {
            if (T <= 0 || vol <= 0)
            {
                // At zero time or zero volatility the price cannot move, so the probability is a
                // step: 1 only when the price is already above K.
                return S > K ? 1 : 0;
            }
            double sd = vol * Math.sqrt(T);
            // This is N(d2) with d2 = (ln(S/K) + (r - vol^2/2)T) / (vol sqrt T). With S = K, r =
            // 0, vol 0.2 and T = 1, d2 is -0.1, giving about 0.46.
            return normalCdf((Math.log(S / K) + (r - vol * vol / 2) * T) / sd);
        }

        public static double theoreticalPrice(int type, double S, double K, double vol, double r, double T)
        {
            if (T <= 0 || vol <= 0)
            {
                // At expiry or zero volatility the price is the intrinsic value: a put is worth K
                // - S, any other type S - K, floored at 0.
                return Math.max(type == 1 ? K - S : S - K, 0);
            }
            double sd = vol * Math.sqrt(T);
            double d1 = (Math.log(S / K) + (r + vol * vol / 2) * T) / sd;
            double d2 = d1 - sd;
            double discount = K * Math.exp(-r * T);
            if (type == 1)
            {
                return discount * normalCdf(-d2) - S * normalCdf(-d1);
            }
            // With S = K = 1, r = 0, vol 0.2 and T = 1, d1 = 0.1 and d2 = -0.1, so a call is worth
            // about 0.5398 - 0.4602 = 0.0797.
            return S * normalCdf(d1) - discount * normalCdf(d2);
        }

        /**
         * Volatility at which theoreticalPrice equals price: Newton steps from guess, then
         * bisection over 0.0001 to 5 if they fail. 0 when no volatility in that range fits.
         */
        public static double impliedVolatility(int type, double S, double K, double guess, double r, double T, double price)
        {
            if (T <= 0)
            {
                return 0;
            }
            // A non-positive guess starts Newton's method at 0.3.
            double vol = guess > 0 ? guess : 0.3;
            for (int i = 0; i < 50; ++i)
            {
                double diff = theoreticalPrice(type, S, K, vol, r, T) - price;
                if (Math.abs(diff) < 1e-7)
                {
                    return vol;
                }
                double sd = vol * Math.sqrt(T);
                double d1 = (Math.log(S / K) + (r + vol * vol / 2) * T) / sd;
                // Vega, the derivative of the price with respect to volatility, is S sqrt(T) times
                // the normal density at d1; it gives the Newton step.
                double vega = S * Math.sqrt(T) * Math.exp(-d1 * d1 / 2) / Math.sqrt(2 * Math.PI);
                // Written as a negated comparison so that a NaN vega also stops the Newton loop.
                if (!(vega > 1e-10))
                {
                    break;
                }
                vol -= diff / vega;
                // Leaving the open range 0 to 5 abandons Newton's method for the bisection below.
                if (!(vol > 0 && vol < 5))
                {
                    break;
                }
            }

            double low = 0.0001;
            double high = 5;
            // Bisection needs the price to lie between the model prices at the two bounds; outside
            // them 0 is returned.
            if (price < theoreticalPrice(type, S, K, low, r, T) || price > theoreticalPrice(type, S, K, high, r, T))
            {
                return 0;
            }
            // One hundred halvings of a width-5 interval shrink it well below double precision, so
            // the midpoint is the converged volatility.
            for (int i = 0; i < 100; ++i)
            {
                vol = (low + high) / 2;
                if (theoreticalPrice(type, S, K, vol, r, T) < price)
                {
                    low = vol;
                }
                else
                {
                    high = vol;
                }
            }
            return (low + high) / 2;
        }

        /** Calendar days from the first date to the second, negative when the second is earlier. */
        public static int daysBetween(int y1, int m1, int d1, int y2, int m2, int d2)
        {
            return dayNumber(y2, m2, d2) - dayNumber(y1, m1, d1);
        }

        /** 0 for Monday up to 6 for Sunday. */
        public static int dayOfWeek(int y, int m, int d)
        {
            // day 0 (1970-01-01) was a Thursday
            return ((dayNumber(y, m, d) + 3) % 7 + 7) % 7;
        }

        // days since 1970-01-01 in the proleptic Gregorian calendar
        private static int dayNumber(int y, int m, int d)
        {
            // Counting years from March puts February last, so a leap day falls at the end of the
            // shifted year.
            if (m <= 2)
            {
                y--;
            }
            int era = (y >= 0 ? y : y - 399) / 400;
            int yearOfEra = y - era * 400;
            // (153 × month index + 2) / 5 gives the days before each month in a year that starts
            // in March.
            int dayOfYear = (153 * (m > 2 ? m - 3 : m + 9) + 2) / 5 + d - 1;
            int dayOfEra = yearOfEra * 365 + yearOfEra / 4 - yearOfEra / 100 + dayOfYear;
            // 1970-01-01 traces as y = 1969, era 4, yearOfEra 369, dayOfYear 306, dayOfEra 135080,
            // and 4 × 146097 + 135080 = 719468, so the result is 0.
            return era * 146097 + dayOfEra - 719468;
        }

        // standard normal distribution function (Abramowitz and Stegun 26.2.17)
        private static double normalCdf(double x)
        {
            if (Double.isNaN(x))
            {
                // NaN is passed through so that callers' results stay NaN.
                return x;
            }
            double t = 1 / (1 + 0.2316419 * Math.abs(x));
            double poly = t * (0.319381530 + t * (-0.356563782 + t * (1.781477937 + t * (-1.821255978 + t * 1.330274429))));
            double tail = Math.exp(-x * x / 2) / Math.sqrt(2 * Math.PI) * poly;
            // The polynomial gives the upper tail for |x|, and the sign picks which side: at x =
            // 0, t is 1, the coefficients sum to about 1.2533, and the tail is 0.3989 × 1.2533,
            // about 0.5.
            return x >= 0 ? 1 - tail : tail;
        }
    }
}
