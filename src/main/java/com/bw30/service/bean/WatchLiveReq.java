/*
 * Request to play a live match, naming the match, the user, a match-type label and a bitrate
 * level. All fields are boxed and start null.
 */
package com.bw30.service.bean;

import com.bw.rd.framework.annotation.Comment;
import com.bw.rd.framework.core.bean.BaseBean;

public class WatchLiveReq extends BaseBean {

    /**
     * The listed levels skip 2, yet nothing here rejects 2 or any other integer. Null is also
     * possible when the caller omits it.
     */
    @Comment("码率等级， 0：流畅， 1：清晰，3：高清")
    private Integer rate;

    @Comment("比赛ID")
    private Integer sportid;
    @Comment("用户ID")
    private Integer userid;
    @Comment("比赛类型标识")
    private String label;


    public Integer getRate() {
        return rate;
    }
    public void setRate(Integer rate) {
        this.rate = rate;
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
