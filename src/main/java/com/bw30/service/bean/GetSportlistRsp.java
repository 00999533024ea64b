/*
 * Response for a match list, holding Sport_Label entries, Sport entries and a server Date. Each is
 * a plain property that starts null. Both lists are stored and returned by reference, so a caller
 * that changes a returned list changes the one held here.
 */
package com.bw30.service.bean;

import com.bw.rd.framework.annotation.Comment;
import com.bw.rd.framework.core.bean.BaseBean;

import java.util.Date;
import java.util.List;

public class GetSportlistRsp extends BaseBean {

    @Comment("标签列表")
    private List<Sport_Label> labellist;
    @Comment("比赛列表")
    private List<Sport> sportList;
    @Comment("系统当前时间")
    private Date nowTime;

    public List<Sport_Label> getLabellist() {
        return labellist;
    }

    public void setLabellist(List<Sport_Label> labellist) {
        this.labellist = labellist;
    }

    public List<Sport> getSportList() {
        return sportList;
    }

    public void setSportList(List<Sport> sportList) {
        this.sportList = sportList;
    }

    public Date getNowTime() {
        return nowTime;
    }

    public void setNowTime(Date nowTime) {
        this.nowTime = nowTime;
    }
}
