/*
 * Data holder for a user: numeric ID, password, head image address and nickname, each with a
 * getter and setter; RegisterRsp returns one.
 */
package com.bw30.service.bean;

import com.bw.rd.framework.annotation.Comment;
import com.bw.rd.framework.core.bean.BaseBean;

public class User extends BaseBean {

    @Comment("用户ID")
    private Integer id;

    @Comment("密码")
    private String pwd;

    /**
     * An address string, whereas UpdateUserinfoReq carries the head image as a File.
     */
    @Comment("头像地址")
    private String imageurl;

    @Comment("昵称")
    private String nickname;

    public Integer getId() {
        return id;
    }
    public void setId(Integer id) {
        this.id = id;
    }

    public String getPwd() {
        return pwd;
    }
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getImageurl() {
        return imageurl;
    }
    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getNickname() {
        return nickname;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
