/*
 * Serializable, mutable holder of the parameters for one screening condition. Its getters and
 * setters only copy values, and every field is public as well.
 */
package com.galrero.mhdcx.b;

import java.io.Serializable;

/**
 * 筛选器条件参数
 */
public final class ScreenCondition implements Serializable {
	/** 名称 */
	public String name;
	/** 代码 */
	public String code;
	/** 代码所属市场 */
	public short market;
	/** 报价标识列表ID */
	public int gridViewId;
	/** 标识列 */
	public int leverId;
	/** 活跃度 */
	public int vitality;
	/** HQ字段涨幅值 */
	public float fieldHqZdf;
	/** 筛选涨跌 */
    public String increaseDecrease;

	/**
	 * increaseDecrease has no getter or setter, so it is read and written only through its public
	 * field.
	 */
	public final float getFieldHqZdf() {
		return fieldHqZdf;
	}

	public final void setFieldHqZdf(float field_hq_zdf) {
		this.fieldHqZdf = field_hq_zdf;
	}

	public final void setGridViewId(int gridviewid) {
		gridViewId = gridviewid;
	}

	public final void setName(String s) {
		name = s;
	}

	public final void setMarket(short market) {
		this.market = market;
	}

	public final String getName() {
		return name;
	}

	public final void setLeverId(int i) {
		leverId = i;
	}

	public final void setCode(String s) {
		code = s;
	}

	public final int getGridViewId() {
		return gridViewId;
	}

	public final void setVitality(int vitality) {
		this.vitality = vitality;
	}

	public final int getLeverId() {
		return leverId;
	}

	public final int getVitality() {
		return vitality;
	}

	public final String getCode() {
		return code;
	}

	public final short getMarket() {
		return market;
	}

	@Override
	public final String toString() {
		// Prints all eight fields. fieldHqZdf is labeled field_hq_zdf, and a null string prints as
		// null.
		return (new StringBuilder("ScreenCondition [name=")).append(name)
				.append(", code=").append(code).append(", market=").append(market)
				.append(", gridViewId=").append(gridViewId)
				.append(", leverId=").append(leverId).append(", vitality=")
				.append(vitality).append(", field_hq_zdf=")
				.append(fieldHqZdf).append("," )
				.append(" increaseDecrease=")
                .append(increaseDecrease).append("]").toString();
	}
}
