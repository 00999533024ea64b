/*
 * Response carrying the matching Sport objects as a list, null until set.
 */
package com.bw30.service.bean;

import com.bw.rd.framework.annotation.Comment;
import com.bw.rd.framework.core.bean.BaseBean;

import java.util.List;

public class GetSportsByLabelRsp extends BaseBean {

    @Comment("比赛列表")
    private List<Sport> sportList;

    public List<Sport> getSportList() {
        return sportList;
    }
    public void setSportList(List<Sport> sportList) {
        this.sportList = sportList;
    }
}
