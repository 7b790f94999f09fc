/*
 * Serializable, mutable holder for one entry's display data: a name and code, an icon resource,
 * enable and flag switches, grid and position indices, a sort type, and many text fields kept as
 * CharSequence. Fields are public, so the getters and setters add no checks or conversion, and
 * direct writes act the same. Java serialization succeeds only if each CharSequence value actually
 * stored is itself serializable, as String is.
 */
package com.galrero.mhdcx.b;

import com.glzq.mhdcx.R;

import java.io.Serializable;

public final class Option
    implements Serializable
{

    public boolean enabled;
    /**
     * A drawable resource id, which stays 0 until it is assigned or setDefaultIcon is called.
     */
    public int iconRes;
    public CharSequence name;
    public CharSequence code;
    public CharSequence extra;
    public boolean flag;
    public int gridId;
    /**
     * position and gridId are stored exactly as given, and no range is checked.
     */
    public int position;
    public CharSequence updateTime;
    public CharSequence latestPrice;
    public CharSequence zf;
    public CharSequence xingquan;
    public CharSequence yijia;
    public CharSequence nowNum;
    public CharSequence chicang;
    public CharSequence cangcha;
    public CharSequence ganganlv;
    public CharSequence trueGanganlv;
    public CharSequence inPrice;
    public CharSequence timePrice;
    public CharSequence shixuzhi;
    public CharSequence oldTime;
    public CharSequence volume;
    public CharSequence turnover;
    public int sortType;

    public Option()
    {
        enabled = false;
    }

    public final int getPosition()
    {
        return position;
    }

    public final void setPosition(int i)
    {
        position = i;
    }

    public final void setName(CharSequence charsequence)
    {
        name = charsequence;
    }

    public final CharSequence getName()
    {
        return name;
    }

    public final void setEnabled(boolean flag1)
    {
        enabled = flag1;
    }

    public final void setGridId(int i)
    {
        gridId = i;
    }

    public final void setCode(CharSequence charsequence)
    {
        code = charsequence;
    }

    public final CharSequence getExtra()
    {
        return extra;
    }

    public final void setExtra(CharSequence charsequence)
    {
        extra = charsequence;
    }

    public final void setFlag(boolean flag1)
    {
        flag = flag1;
    }

    public final CharSequence getCode()
    {
        return code;
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    public final void setSortType(int i)
    {
        sortType = i;
    }

    public final void setUpdateTime(CharSequence charsequence)
    {
        updateTime = charsequence;
    }

    public final boolean isFlag()
    {
        return flag;
    }

    public final int getGridId()
    {
        return gridId;
    }

    public final void setVolume(CharSequence charsequence)
    {
        volume = charsequence;
    }

    public final void setNowNum(CharSequence charsequence)
    {
        nowNum = charsequence;
    }

    public final CharSequence getOldTime()
    {
        return oldTime;
    }

    public final int getIconRes()
    {
        return iconRes;
    }

    /**
     * Sets the icon to one fixed drawable resource and replaces any icon set before.
     */
    public final void setDefaultIcon()
    {
        iconRes = R.drawable.position_qi;
    }

    public final void setChicang(CharSequence charsequence)
    {
        chicang = charsequence;
    }

    public final CharSequence getTurnover()
    {
        return turnover;
    }

    public final CharSequence getVolume()
    {
        return volume;
    }

    public final CharSequence getUpdateTime()
    {
        return updateTime;
    }

    public final int getSortType()
    {
        return sortType;
    }

    public final void setCangcha(CharSequence charsequence)
    {
        cangcha = charsequence;
    }

    public final void setGanganlv(CharSequence charsequence)
    {
        ganganlv = charsequence;
    }

    public final void setTrueGanganlv(CharSequence charsequence)
    {
        trueGanganlv = charsequence;
    }

    public final void setOldTime(CharSequence charsequence)
    {
        oldTime = charsequence;
    }

    public final CharSequence getNowNum()
    {
        return nowNum;
    }

    public final CharSequence getChicang()
    {
        return chicang;
    }

    public final CharSequence getCangcha()
    {
        return cangcha;
    }

    @Override
    public final String toString()
    {
        // Prints name and the text fields from latestPrice to oldTime, with yijia before xingquan.
        // code, extra, iconRes, enabled, flag, gridId, position, sortType, updateTime, volume and
        // turnover are left out. Labels carry an m prefix and do not all match field names; for
        // example, ganganlv prints as mgangganlv.
        return (new StringBuilder("Option [mname=")).append(name).append(", mlatestprice=").append(latestPrice).append(", mzf=").append(zf).append(", myijia=").append(yijia).append(", mxingquan=").append(xingquan).append(", mnownum=").append(nowNum).append(", mchicang=").append(chicang).append(", mcangcha=").append(cangcha).append(", mgangganlv=").append(ganganlv).append(", mtruegangganlv=").append(trueGanganlv).append(", minprice=").append(inPrice).append(", mtimeprice=").append(timePrice).append(", mshixuzhi=").append(shixuzhi).append(", moldtime=").append(oldTime).append("]").toString();
    }
}
