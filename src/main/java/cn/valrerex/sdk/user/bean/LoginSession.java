/*
 * Carries the session id and image check code bytes from the SMS-code request; loginBySmscode
 * takes that loginSessionId back and sends it with the received code.
 */
package cn.valrerex.sdk.user.bean;

/**
 * LoginSession
 * <p>
 *
 * 登录会话信息
 */
public class LoginSession {

    //登录会话ID
    private String loginSessionId;

    //图片验证码
    private byte[] validateCodePic;


    public String getLoginSessionId() {
        return loginSessionId;
    }

    public byte[] getValidateCodePic() {
        return validateCodePic;
    }

    public void setLoginSessionId(String loginSessionId) {
        this.loginSessionId = loginSessionId;
    }

    public void setValidateCodePic(byte[] validateCodePic) {
        this.validateCodePic = validateCodePic;
    }
}
