package com.samsung.android.knox.accounts;

/**
 * Stand-in for Samsung Knox SDK's ExchangeAccount (a device API, not the real product): the data of
 * a new Exchange ActiveSync account.
 */
public class ExchangeAccount {

    public final String emailAddress;
    public final String easUser;
    public final String easDomain;
    public final String serverAddress;
    public final String serverPassword;

    public ExchangeAccount(String emailAddress, String easUser, String easDomain, String serverAddress,
            String serverPassword) {
        this.emailAddress = emailAddress;
        this.easUser = easUser;
        this.easDomain = easDomain;
        this.serverAddress = serverAddress;
        this.serverPassword = serverPassword;
    }
}
