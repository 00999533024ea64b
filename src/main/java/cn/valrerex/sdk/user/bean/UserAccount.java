/*
 * One bound account inside UserProfile.accounts, a plain holder with no checks. bindTime keeps the
 * server's string without parsing, and accountExtInfo is stored and returned by reference, not
 * copied.
 */
package cn.valrerex.sdk.user.bean;

import java.util.Map;

/**
 * UserAccount
 * <p>
 *
 * 用户账户信息
 */
public class UserAccount {

    //账号名称
    private String accountName;

    //账号类型
    private String accountType;

    //验证状态  true 已验证
    private boolean verified;

    //绑定时间
    private String bindTime;

    //账户扩展信息
    private Map<String,String> accountExtInfo;

    public String getBindTime() {
        return bindTime;
    }

    /**
     * verified is a primitive that defaults to false, so an account built from data with no
     * verified value reports unverified.
     */
    public boolean isVerified() {
        return verified;
    }

    public Map<String, String> getAccountExtInfo() {
        return accountExtInfo;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountType() {
        return accountType;
    }



    public void setAccountExtInfo(Map<String, String> accountExtInfo) {
        this.accountExtInfo = accountExtInfo;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }
}
