// Stand-in for the passport sign-in service (com.baidu.sapi2): holds the passport session in memory.
package com.baidu.sapi2;

public class SapiAccountManager {
    private static final SapiAccountManager INSTANCE = new SapiAccountManager();
    private final SapiAccountService accountService = new SapiAccountService();
    private SapiAccount session;

    public static SapiAccountManager getInstance() {
        return INSTANCE;
    }

    public SapiAccountService getAccountService() {
        return accountService;
    }

    /** The signed-in passport account, or null before a sign-in. */
    public SapiAccount getSession() {
        return session;
    }

    /** Makes the account (signed in on the passport web page) the session. */
    public void validate(SapiAccount account) {
        session = account;
    }
}
