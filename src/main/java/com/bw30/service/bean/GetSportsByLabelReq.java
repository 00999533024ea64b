/*
 * Request for a number of matches of one type label around a reference time, for a given user;
 * each field has a getter and setter.
 */
package com.bw30.service.bean;

import com.bw.rd.framework.annotation.Comment;
import com.bw.rd.framework.core.bean.BaseBean;

import java.util.Date;

public class GetSportsByLabelReq extends BaseBean {

    @Comment("查询基准时间")
    private Date date;

    @Comment("查询条数")
    private Integer size;

    @Comment("用户ID")
    private Integer userid;

    /**
     * Codes 0 and 1 pick the two directions from date, and 2 asks for the default query.
     */
    @Comment("0:向前查询，1:向后查询，2:默认查询")
    private Integer type;

    @Comment("比赛类型标识")
    private String label;

    public Date getDate() {
        return date;
    }
    public void setDate(Date date) {
        this.date = date;
    }

    public Integer getSize() {
        return size;
    }
    public void setSize(Integer size) {
        this.size = size;
    }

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

    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
}
