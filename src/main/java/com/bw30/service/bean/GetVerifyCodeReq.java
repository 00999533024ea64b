/*
 * Request for a verification code, carrying a phone number string and a flag for new users.
 */
package com.bw30.service.bean;

import com.bw.rd.framework.annotation.Comment;
import com.bw.rd.framework.core.bean.BaseBean;

public class GetVerifyCodeReq extends BaseBean {

    @Comment("用户手机号")
    private String tele;
    /**
     * This is a boxed Boolean, so null is a third possible state besides true and false. The
     * accessor is named getIsNewUser to match the field name.
     */
    @Comment("是否为新用户")
    private Boolean isNewUser;

    public String getTele() {
        return tele;
    }
    public void setTele(String tele) {
        this.tele = tele;
    }
    public Boolean getIsNewUser() {
        return isNewUser;
    }
    public void setIsNewUser(Boolean isNewUser) {
        this.isNewUser = isNewUser;
    }
}
