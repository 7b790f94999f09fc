/*
 * Mutable holder for one contract. It has flat code-table fields plus nested groups for quote,
 * option terms, underlying contract, trade code, code info, linked contract and detail. copyFrom
 * writes every value into this record's own nested objects rather than taking the other's, so the
 * two records stay independent afterwards. OptionData.apply does the same with a RecordPatch's
 * option terms.
 */
package com.galrero.mhdcx.data;

/**
 * One contract of a RecordStore: code-table data, its quote and, for an option, the option terms.
 * Stores match records on quote.market and quote.code.
 */
public final class AccountRecord {
    public String code = "";
    public short market;
    public String name = "";
    public String label = "";
    public String altLabel = "";
    public String extraInfo = "";
    public short groupId;
    public int decimals;
    // prices are in units of 1/priceUnit; 0 means 10000
    public int priceUnit;

    /**
     * All nested groups are created with the record, so copyFrom and readers can write into them
     * without null checks.
     */
    public QuoteData quote = new QuoteData();
    public OptionData option = new OptionData();
    // the underlying's code, market and the expiry month
    public ContractRef contract = new ContractRef();
    public CodeRef trade = new CodeRef();
    public CodeInfo codeInfo = new CodeInfo();
    public LinkedContract linkedContract = new LinkedContract();
    public Detail detail = new Detail();

    /**
     * quote and option use their own copyFrom, which also copies the book arrays element by
     * element. The small groups are copied member by member, because their classes have no copy
     * method.
     */
    public final void copyFrom(AccountRecord other) {
        this.code = other.code;
        this.market = other.market;
        this.name = other.name;
        this.label = other.label;
        this.altLabel = other.altLabel;
        this.extraInfo = other.extraInfo;
        this.groupId = other.groupId;
        this.decimals = other.decimals;
        this.priceUnit = other.priceUnit;
        this.quote.copyFrom(other.quote);
        this.option.copyFrom(other.option);
        this.contract.code = other.contract.code;
        this.contract.market = other.contract.market;
        this.contract.month = other.contract.month;
        this.trade.code = other.trade.code;
        this.trade.market = other.trade.market;
        this.codeInfo.key = other.codeInfo.key;
        this.codeInfo.name = other.codeInfo.name;
        this.linkedContract.linkedCode = other.linkedContract.linkedCode;
        this.linkedContract.linkedMarket = other.linkedContract.linkedMarket;
        this.detail.volume = other.detail.volume;
    }

    /**
     * Option terms and greeks. They are replaced as a whole, either from another record by
     * copyFrom or from a patch by apply.
     */
    public static final class OptionData {
        public String underlyingCode = "";
        public short underlyingMarket;
        // yyyymm
        public int expiryMonth;
        // yyyymmdd
        public int expiryDate;
        public float strikePrice;
        // 0 call, 1 put
        public byte optionType;
        public int contractUnit;
        public float volatility;
        public float delta;
        public float gamma;
        public float vega;
        public float theta;
        public float rho;

        /**
         * Every option field is overwritten by the patch's; nothing is merged, so a patch left at
         * default values clears the terms.
         */
        public final void apply(RecordPatch patch) {
            copyFrom(patch.option);
        }

        public final void copyFrom(OptionData other) {
            this.underlyingCode = other.underlyingCode;
            this.underlyingMarket = other.underlyingMarket;
            this.expiryMonth = other.expiryMonth;
            this.expiryDate = other.expiryDate;
            this.strikePrice = other.strikePrice;
            this.optionType = other.optionType;
            this.contractUnit = other.contractUnit;
            this.volatility = other.volatility;
            this.delta = other.delta;
            this.gamma = other.gamma;
            this.vega = other.vega;
            this.theta = other.theta;
            this.rho = other.rho;
        }
    }

    public static final class ContractRef {
        public String code = "";
        public short market;
        public int month;
    }

    /**
     * trade's code and market are the pair OptionClickListener uses to check and remove watch-list
     * entries.
     */
    public static final class CodeRef {
        public String code = "";
        public short market;
    }

    public static final class CodeInfo {
        // market
        public short key;
        // code
        public String name = "";
    }

    public static final class LinkedContract {
        public String linkedCode = "";
        public short linkedMarket;
    }

    /**
     * Detail has a single member, so copying volume in copyFrom copies the whole group.
     */
    public static final class Detail {
        // the contract's unit, from the code table
        public double volume;
    }
}
