/*
 * Request for one page of a labelled content group; unlike GetFollowSportReq, the page length
 * field here is named size.
 */
package com.bw30.service.bean;

import com.bw.rd.framework.annotation.Comment;
import com.bw.rd.framework.core.bean.BaseBean;

public class GetHighlightsListReq extends BaseBean {

    @Comment("分组内容标识")
    private String label;

    /**
     * Counts from 1; fields left unset stay null, because all of them are object types.
     */
    @Comment("页码，从1开始")
    private Integer pageid;

    @Comment("每页条数")
    private Integer size;

    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getPageid() {
        return pageid;
    }
    public void setPageid(Integer pageid) {
        this.pageid = pageid;
    }

    public Integer getSize() {
        return size;
    }
    public void setSize(Integer size) {
        this.size = size;
    }
}
