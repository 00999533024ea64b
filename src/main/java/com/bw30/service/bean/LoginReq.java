/*
 * Login request holding the user's phone number, password and push device token, each with a
 * getter and setter.
 */
package com.bw30.service.bean;

import com.bw.rd.framework.annotation.Comment;
import com.bw.rd.framework.core.bean.BaseBean;

public class LoginReq extends BaseBean {

    @Comment("用户手机号")
    private String tele;

    @Comment("密码")
    private String pwd;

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

    public String getDevicetoken() {
        return devicetoken;
    }
    public void setDevicetoken(String devicetoken) {
        this.devicetoken = devicetoken;
    }
}
