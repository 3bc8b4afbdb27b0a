// Stand-in for the passport sign-in service's (com.baidu.sapi2) account record: the signed-in passport user.
package com.baidu.sapi2;

public class SapiAccount {
    public String bduss;
    public String username;
    public String uid;
}
