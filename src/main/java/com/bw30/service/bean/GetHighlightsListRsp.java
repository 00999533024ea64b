/*
 * Response carrying the Episode objects for the requested highlights page; the list is null until
 * set.
 */
package com.bw30.service.bean;

import com.bw.rd.framework.annotation.Comment;
import com.bw.rd.framework.core.bean.BaseBean;

import java.util.List;

public class GetHighlightsListRsp extends BaseBean {

    @Comment("剧集列表")
    private List<Episode> episodeList;

    public List<Episode> getEpisodeList() {
        return episodeList;
    }
    public void setEpisodeList(List<Episode> episodeList) {
        this.episodeList = episodeList;
    }
}
