/*
 * Token data that login, device login and token refresh replies carry under the userToken key. The
 * response handlers fill it only for their success codes and pass null otherwise. expiredOn stays
 * the server's string and nothing here checks it; userProfile holds the nested LoginUserProfile.
 */
package cn.valrerex.sdk.user.bean;

/**
 * UserToken
 * <p>
 *
 * 用户Token
 */
public class UserToken {

   //用户会话ID
    private String userSessionId;

    //用户访问令牌
    private String token;

    //登录业务类型
    private String loginType;

    //用户访问token过期时间
    private String expiredOn;

    //登录用户信息
    private LoginUserProfile userProfile;

    public String getLoginType() {
        return loginType;
    }

    public String getExpiredOn() {
        return expiredOn;
    }

    public String getToken() {
        return token;
    }

    public String getUserSessionId() {
        return userSessionId;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setExpiredOn(String expiredOn) {
        this.expiredOn = expiredOn;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserSessionId(String userSessionId) {
        this.userSessionId = userSessionId;
    }

    public LoginUserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(LoginUserProfile userProfile) {
        this.userProfile = userProfile;
    }
}
