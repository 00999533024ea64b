/*
 * Response for on-demand playback with a play URL and a fee in the smallest currency unit. The fee
 * defaults to 0, so an unset fee reads 0 rather than null.
 */
package com.bw30.service.bean;

import com.bw.rd.framework.annotation.Comment;
import com.bw.rd.framework.core.bean.BaseBean;

public class WatchOnDemandRsp extends BaseBean {

    @Comment("播放地址URL")
    private String url;

    // 付费相关
    @Comment("付费金额 单位:分")
    private Integer fee = 0;

    public Integer getFee() {
        return fee;
    }
    public void setFee(Integer fee) {
        this.fee = fee;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
}
