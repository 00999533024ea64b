/*
 * Request to change a user's profile, keyed by user ID: a password change from old to new, the
 * nickname, the head image as a File and the push device token. Each field has a getter and
 * setter.
 */
package com.bw30.service.bean;

import com.bw.rd.framework.annotation.Comment;
import com.bw.rd.framework.core.bean.BaseBean;

import java.io.File;

public class UpdateUserinfoReq extends BaseBean {

    @Comment("用户ID")
    private Integer userid;

    @Comment("原密码")
    private String oldpwd;

    @Comment("新密码")
    private String newpwd;

    @Comment("昵称")
    private String nickname;

    /**
     * A java.io.File on the device rather than an address string like User.imageurl, so the
     * request carries the image itself.
     */
    @Comment("头像文件")
    private File headimage;

    @Comment("推送设备号")
    private String devicetoken;

    public Integer getUserid() {
        return userid;
    }
    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    public String getOldpwd() {
        return oldpwd;
    }
    public void setOldpwd(String oldpwd) {
        this.oldpwd = oldpwd;
    }

    public String getNewpwd() {
        return newpwd;
    }
    public void setNewpwd(String newpwd) {
        this.newpwd = newpwd;
    }

    public String getNickname() {
        return nickname;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public File getHeadimage() {
        return headimage;
    }
    public void setHeadimage(File headimage) {
        this.headimage = headimage;
    }

    public String getDevicetoken() {
        return devicetoken;
    }
    public void setDevicetoken(String devicetoken) {
        this.devicetoken = devicetoken;
    }
}
