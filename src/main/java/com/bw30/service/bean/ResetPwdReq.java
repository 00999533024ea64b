/*
 * Password reset request holding a phone number and the SMS verification code, each with a getter
 * and setter.
 */
package com.bw30.service.bean;

import com.bw.rd.framework.annotation.Comment;
import com.bw.rd.framework.core.bean.BaseBean;

public class ResetPwdReq extends BaseBean {

    @Comment("用户手机号")
    private String tele;

    @Comment("短信验证码")
    private String code;

    public String getTele() {
        return tele;
    }
    public void setTele(String tele) {
        this.tele = tele;
    }

    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
}
