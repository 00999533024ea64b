/*
 * Holds the two values LoginServerHandler reads from the miguLoginInfo key of an ACCEPTED login
 * reply; for any other result code the handler passes null instead.
 */
package cn.valrerex.sdk.user.bean;

/**
 *  MiguLoginInfo
 * <p>
 * 咪咕统一登录信息
 */
public class MiguLoginInfo {

    //咪咕通行证ID
    private String miguPassId;

    //咪咕通行证访问令牌
    private String miguAccessToken;

    public String getMiguAccessToken() {
        return miguAccessToken;
    }

    public String getMiguPassId() {
        return miguPassId;
    }

    public void setMiguAccessToken(String miguAccessToken) {
        this.miguAccessToken = miguAccessToken;
    }

    public void setMiguPassId(String miguPassId) {
        this.miguPassId = miguPassId;
    }
}
