/*
 * Immutable JsonBean holding four strings about one user account. The constructor takes them in
 * field order: userId, accountName, accountType, loginType. There are no setters, so changing a
 * value requires a new instance.
 */
package com.valrerex.analitics.bean;

public class UserInfo implements JsonBean {
    private String userId;
    private String accountName;
    private String accountType;
    private String loginType;

    public UserInfo(String userId, String accountName, String accountType, String loginType) {
        this.userId = userId;
        this.accountName = accountName;
        this.accountType = accountType;
        this.loginType = loginType;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getLoginType() {
        return loginType;
    }
}
