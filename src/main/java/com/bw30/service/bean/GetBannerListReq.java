/*
 * Holds the two filters of a banner-list request, a label string and an integer group type. Both
 * are plain properties with no defaults, so each is null until set.
 */
package com.bw30.service.bean;

import com.bw.rd.framework.annotation.Comment;
import com.bw.rd.framework.core.bean.BaseBean;

public class GetBannerListReq extends BaseBean {
    @Comment("分组内容标识")
    private String label;
    @Comment("分组类型 1-剧集壳")
    private Integer grouptype;

    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public Integer getGrouptype() {
        return grouptype;
    }
    public void setGrouptype(Integer grouptype) {
        this.grouptype = grouptype;
    }
}
