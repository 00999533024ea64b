/*
 * Pairs a list of Sport entries with a Date taken as the server's current time. Both are plain
 * properties that start null, and the list is held by reference rather than copied.
 */
package com.bw30.service.bean;

import com.bw.rd.framework.annotation.Comment;
import com.bw.rd.framework.core.bean.BaseBean;

import java.util.Date;
import java.util.List;

public class GetFollowSportRsp extends BaseBean {

    @Comment("系统当前时间")
    private Date nowTime;
    @Comment("比赛列表")
    private List<Sport> list;

    public List<Sport> getList() {
        return list;
    }
    public void setList(List<Sport> list) {
        this.list = list;
    }
    public Date getNowTime() {
        return nowTime;
    }
    public void setNowTime(Date nowTime) {
        this.nowTime = nowTime;
    }
}
