/*
 * Request for on-demand playback that names the item by a string content id or an integer episode
 * id, plus a user id and a bitrate level.
 */
package com.bw30.service.bean;

import com.bw.rd.framework.annotation.Comment;
import com.bw.rd.framework.core.bean.BaseBean;

public class WatchOnDemandReq extends BaseBean {
    @Comment("码率等级， 0：流畅， 1：清晰，3：高清")
    private Integer rate;

    /**
     * The rule that one of the two ids is required appears only in the annotation text. The
     * setters accept null for both, and no check here makes sure at least one is set.
     */
    @Comment("节目ID（和剧集ID其中一个必填）")
    private String contentid;
    @Comment("剧集ID")
    private Integer episodeid;
    @Comment("用户ID")
    private Integer userid;

    public Integer getRate() {
        return rate;
    }
    public void setRate(Integer rate) {
        this.rate = rate;
    }
    public Integer getUserid() {
        return userid;
    }
    public void setUserid(Integer userid) {
        this.userid = userid;
    }
    public String getContentid() {
        return contentid;
    }
    public void setContentid(String contentid) {
        this.contentid = contentid;
    }
    public Integer getEpisodeid() {
        return episodeid;
    }
    public void setEpisodeid(Integer episodeid) {
        this.episodeid = episodeid;
    }

}
