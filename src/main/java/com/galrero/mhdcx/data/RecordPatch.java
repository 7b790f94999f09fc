package com.galrero.mhdcx.data;

/**
 * Option terms for the record with this market and code (RecordStore.applyPatch).
 */
public final class RecordPatch {
    public short market;
    public String code = "";
    public AccountRecord.OptionData option = new AccountRecord.OptionData();
}
