/*
 * Response for live playback with a play URL, a fee, a live-state code and two sharing texts. fee
 * and isLive have non-null defaults, while the strings start null.
 */
package com.bw30.service.bean;

import com.bw.rd.framework.annotation.Comment;
import com.bw.rd.framework.core.bean.BaseBean;

public class WatchLiveRsp extends BaseBean {

    @Comment("播放地址URL")
    private String url;

    // 付费相关
    @Comment("付费金额 单位:分")
    private Integer fee = 0;

    /**
     * This defaults to 1, so a response built without setting it reports the live state. fee
     * likewise starts at 0 rather than null.
     */
    @Comment("是否直播 0:回放，1:直播，2:未开始")
    private Integer isLive = 1;

    @Comment("微信分享标题")
    private String shareTitle;
    @Comment("微信分享描述")
    private String shareDesc;


    /**
     * The fee is a whole number in the smallest currency unit, so 150 stands for 1.50.
     */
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

    public Integer getIsLive() {
        return isLive;
    }
    public void setIsLive(Integer isLive) {
        this.isLive = isLive;
    }
    public String getShareTitle() {
        return shareTitle;
    }
    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }
    public String getShareDesc() {
        return shareDesc;
    }
    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }
}
