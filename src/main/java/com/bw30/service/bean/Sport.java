/*
 * Data holder for one match: ID, title, type label, program ID, start time, status, whether the
 * user follows it, the two teams and their scores. Each field has a getter and setter, and
 * GetSportsByLabelRsp returns lists of these.
 */
package com.bw30.service.bean;

import com.bw.rd.framework.annotation.Comment;
import com.bw.rd.framework.core.bean.BaseBean;

import java.util.Date;

public class Sport extends BaseBean {

    @Comment("比赛ID")
    private Integer id;

    @Comment("比赛名称")
    private String title;

    @Comment("比赛类型标识")
    private String labelname;

    /**
     * Held as a String, while the match id is an Integer.
     */
    @Comment("节目ID")
    private String contid;

    @Comment("开始时间")
    private Date date;

    /**
     * Four codes; 2 and 3 both mean the match has ended and differ only in whether a replay
     * exists.
     */
    @Comment("比赛状态 0:未开始，1:直播中，2:已结束有回放，3:已结束无回放")
    private Integer status;

    /**
     * An Integer flag rather than a boolean: 1 means followed, 0 means not, and null means the
     * field was never set.
     */
    @Comment("是否收藏 0:否，1:是")
    private Integer isFollowed;

    @Comment("主队")
    private Team team_1;

    @Comment("客队")
    private Team team_2;

    /**
     * Two empty cases differ: -1 is the marker for no score, while null means the field was never
     * set.
     */
    @Comment("主队比分，-1:无")
    private Integer score1;

    @Comment("客队比分，-1:无")
    private Integer score2;

    public Integer getId() {
        return id;
    }
    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabelname() {
        return labelname;
    }
    public void setLabelname(String labelname) {
        this.labelname = labelname;
    }

    public String getContid() {
        return contid;
    }
    public void setContid(String contid) {
        this.contid = contid;
    }

    public Date getDate() {
        return date;
    }
    public void setDate(Date date) {
        this.date = date;
    }

    public Integer getStatus() {
        return status;
    }
    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getIsFollowed() {
        return isFollowed;
    }
    public void setIsFollowed(Integer isFollowed) {
        this.isFollowed = isFollowed;
    }

    public Team getTeam_1() {
        return team_1;
    }
    public void setTeam_1(Team team_1) {
        this.team_1 = team_1;
    }

    public Team getTeam_2() {
        return team_2;
    }
    public void setTeam_2(Team team_2) {
        this.team_2 = team_2;
    }

    public Integer getScore1() {
        return score1;
    }
    public void setScore1(Integer score1) {
        this.score1 = score1;
    }

    public Integer getScore2() {
        return score2;
    }
    public void setScore2(Integer score2) {
        this.score2 = score2;
    }
}
