/*
 * Registration request holding the phone number, password, SMS verification code and push device
 * token. It has the three fields of LoginReq plus code, but shares no type with it.
 */
package com.bw30.service.bean;

import com.bw.rd.framework.annotation.Comment;
import com.bw.rd.framework.core.bean.BaseBean;

public class RegisterReq extends BaseBean {

    @Comment("用户手机号")
    private String tele;

    @Comment("密码")
    private String pwd;

    @Comment("短信验证码")
    private String code;

    @Comment("推送设备号")
    private String devicetoken;

    public String getTele() {
        return tele;
    }
    public void setTele(String tele) {
        this.tele = tele;
    }

    public String getPwd() {
        return pwd;
    }
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }

    public String getDevicetoken() {
        return devicetoken;
    }
    public void setDevicetoken(String devicetoken) {
        this.devicetoken = devicetoken;
    }
}
