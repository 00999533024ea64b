/*
 * Plain holder for the user data nested in a UserToken; fastjson fills it through the setters when
 * a token is read from a login or refresh reply. Getters return the stored maps themselves, so
 * changes made through them alter this object.
 */
package cn.valrerex.sdk.user.bean;

import java.util.Map;

/**
 * LoginUserProfile
 * <p>
 *
 * 终端登录并解析后台下发的用户信息。
 */
public class LoginUserProfile {

    //用户ID
    private String userId;

    //昵称
    private String nickName;

    //远程ID信息
    private Map<String,String> legacyInfo;

    //扩展信息
    private Map<String,String> extInfo;


    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public Map<String, String> getLegacyInfo() {
        return legacyInfo;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserId() {
        return userId;
    }

    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }

    public void setLegacyInfo(Map<String, String> legacyInfo) {
        this.legacyInfo = legacyInfo;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
