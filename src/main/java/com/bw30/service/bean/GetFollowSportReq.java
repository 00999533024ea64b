/*
 * Request for a user's followed-match list or viewing history, one page at a time, optionally
 * narrowed to one match type label; each field has a getter and setter.
 */
package com.bw30.service.bean;

import com.bw.rd.framework.annotation.Comment;
import com.bw.rd.framework.core.bean.BaseBean;

public class GetFollowSportReq extends BaseBean {

    @Comment("用户ID")
    private Integer userid;

    @Comment("1:收藏列表，2:观看历史")
    private Integer type;

    /**
     * Pages count from 1, so pageid 2 with pagesize 10 asks for the second group of ten entries.
     */
    @Comment("页码，从1开始")
    private Integer pageid;

    @Comment("每页条数")
    private Integer pagesize;

    @Comment("比赛类型标识")
    private String label;

    public Integer getUserid() {
        return userid;
    }
    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    public Integer getType() {
        return type;
    }
    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getPageid() {
        return pageid;
    }
    public void setPageid(Integer pageid) {
        this.pageid = pageid;
    }

    public Integer getPagesize() {
        return pagesize;
    }
    public void setPagesize(Integer pagesize) {
        this.pagesize = pagesize;
    }

    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
}
