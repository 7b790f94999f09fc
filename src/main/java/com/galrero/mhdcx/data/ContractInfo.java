/*
 * Identifies a contract by market plus code for list lookups. name, extraInfo, groupId and type
 * travel with it but take no part in equality or hashing.
 */
package com.galrero.mhdcx.data;

/**
 * Market and code of one contract, with its display texts; two infos are equal when market and
 * code match.
 */
public final class ContractInfo {
    public short market;
    public String code;
    public String name;
    public String extraInfo;
    public short groupId;
    public int type;

    public ContractInfo() {
        this.code = "";
        this.name = "";
        this.extraInfo = "";
    }

    public ContractInfo(short market, String code, String extraInfo, String name) {
        this.market = market;
        this.code = code;
        this.extraInfo = extraInfo;
        this.name = name;
    }

    @Override
    public final boolean equals(Object object) {
        if(!(object instanceof ContractInfo)) {
            return false;
        }
        ContractInfo other = (ContractInfo)object;
        // Two null codes count as equal, so infos with the same market and null code match.
        return this.market == other.market && (this.code == null ? other.code == null : this.code.equals(other.code));
    }

    @Override
    public final int hashCode() {
        // The hash uses the same two fields as equals, so equal infos hash alike. A null code adds
        // 0, so market 2 with a null code hashes to 62.
        return this.market * 31 + (this.code == null ? 0 : this.code.hashCode());
    }
}
