/*
 * Request carrying a page URL string and an integer ticket-refresh flag.
 */
package com.bw30.service.bean;

import com.bw.rd.framework.annotation.Comment;
import com.bw.rd.framework.core.bean.BaseBean;

/*微信分享资源数据请求包*/
public class ShareWxJssdkReq extends BaseBean {
    @Comment("分享页面url")
    private String pageurl;
    /**
     * This defaults to 0, so a request that never sets it holds 0 rather than null. A caller can
     * still set null explicitly.
     */
    @Comment("强制刷新ticket 1-是，0-否")
    private Integer updateTicket = 0;

    public String getPageurl() {
        return pageurl;
    }
    public void setPageurl(String pageurl) {
        this.pageurl = pageurl;
    }
    public Integer getUpdateTicket() {
        return updateTicket;
    }
    public void setUpdateTicket(Integer updateTicket) {
        this.updateTicket = updateTicket;
    }

}
