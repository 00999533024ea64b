/*
 * Holds the fields of a request to follow or unfollow a match for a user. It only stores values,
 * with one getter and setter pair per field and no checks of its own.
 */
package com.bw30.service.bean;

import com.bw.rd.framework.annotation.Comment;
import com.bw.rd.framework.core.bean.BaseBean;

public class FollowSportReq extends BaseBean{

    /**
     * This is a boxed Integer, so it stays null when the caller leaves it out. Nothing here limits
     * it to the two listed values.
     */
    @Comment("0：收藏，1：取消收藏")
    private Integer type;
    @Comment("比赛ID")
    private Integer sportid;
    @Comment("用户ID")
    private Integer userid;
    @Comment("比赛类型标识")
    private String label;

    public Integer getType() {
        return type;
    }
    public void setType(Integer type) {
        this.type = type;
    }
    public Integer getSportid() {
        return sportid;
    }
    public void setSportid(Integer sportid) {
        this.sportid = sportid;
    }
    public Integer getUserid() {
        return userid;
    }
    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
}
