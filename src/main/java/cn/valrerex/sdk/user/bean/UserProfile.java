/*
 * Basic user data delivered through GetUserInfoHandler.onResult: id, nickname, avatar bytes,
 * registration time as a raw string and the list of bound UserAccount entries. Setters store the
 * given reference and getters hand back the same array and list, so callers sharing them see each
 * other's changes.
 */
package cn.valrerex.sdk.user.bean;

import java.util.List;

/**
 * UserProfile
 * <p>
 * <p>
 * 获取用户基本信息。
 */
public class UserProfile {

    //用户ID
    private String userId;

    //昵称
    private String nickName;

    //头像
    private byte[] avatar;

    //用户注册时间
    private String registTime;

    //绑定账户列表
    private List<UserAccount> accounts;


    public List<UserAccount> getAccounts() {
        return accounts;
    }

    public byte[] getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRegistTime() {
        return registTime;
    }

    public String getUserId() {
        return userId;
    }



    public void setAccounts(List<UserAccount> accounts) {
        this.accounts = accounts;
    }

    public void setAvatar(byte[] avatar) {
        this.avatar = avatar;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRegistTime(String registTime) {
        this.registTime = registTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
