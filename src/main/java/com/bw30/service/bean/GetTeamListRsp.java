/*
 * Team-list response holding Team_Label entries, all Team entries and a separate list of followed
 * Team entries. The two Team lists are independent fields. Nothing here keeps followed a subset of
 * teamlist or removes entries that appear in both.
 */
package com.bw30.service.bean;

import com.bw.rd.framework.annotation.Comment;
import com.bw.rd.framework.core.bean.BaseBean;

import java.util.List;

public class GetTeamListRsp extends BaseBean {

    @Comment("标签列表")
    private List<Team_Label> labellist;
    @Comment("球队列表")
    private List<Team> teamlist;
    @Comment("关注的球队列表")
    private List<Team> followed;

    public List<Team> getFollowed() {
        return followed;
    }

    public void setFollowed(List<Team> followed) {
        this.followed = followed;
    }

    public List<Team> getTeamlist() {
        return teamlist;
    }

    public void setTeamlist(List<Team> teamlist) {
        this.teamlist = teamlist;
    }

    public List<Team_Label> getLabellist() {
        return labellist;
    }

    public void setLabellist(List<Team_Label> labellist) {
        this.labellist = labellist;
    }

}
