package com.galrero.mhdcx.quote.model;

/**
 * One saved trade account: a display name, the account number, the key of its trade server and
 * the password.
 */
public final class AccountEntry {
    public String accountName = "";
    public String accountNumber = "";
    public String serviceName = "";
    public String password = "";
}
