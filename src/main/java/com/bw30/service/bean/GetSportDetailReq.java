/*
 * Request that names one match by its integer id. The single field is a boxed Integer, so it stays
 * null when not set.
 */
package com.bw30.service.bean;

import com.bw.rd.framework.annotation.Comment;
import com.bw.rd.framework.core.bean.BaseBean;

public class GetSportDetailReq extends BaseBean {

    @Comment("比赛id")
    private Integer sportid;

    public Integer getSportid() {
        return sportid;
    }

    public void setSportid(Integer sportid) {
        this.sportid = sportid;
    }
}
