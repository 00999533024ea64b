/*
 * Plain data object for a team that does not extend BaseBean. It holds id, display, rating, score,
 * profile, label and ability fields as getter and setter pairs. name and logo start as empty
 * strings, and every other field starts null. It is nested in other responses as the two sides of
 * a match detail and as the entries of the team lists.
 */
package com.bw30.service.bean;

import com.bw.rd.framework.annotation.Comment;

import java.util.Date;
import java.util.List;

public class Team {

    @Comment("id")
    private Integer id;
    @Comment("队伍名称")
    private String name = "";
    /**
     * logo has no annotation, and a separate logourl field follows below. The two are independent,
     * and neither setter touches the other.
     */
    private String logo = "";
    @Comment("评分")
    private Integer level;
    @Comment("队伍比分")
    private Integer score;
    @Comment("最后编辑简介时间")
    private Date edittime;
    /**
     * This uses the same Team_Label type that GetTeamListRsp lists in labellist.
     */
    @Comment("标签")
    private Team_Label label;
    @Comment("队伍简介")
    private String brif;
    @Comment("队伍名称拼音")
    private String spell;

    @Comment("队伍logo url")
    private String logourl;
    /**
     * abilityList and the ability string below are separate fields. Setting one leaves the other
     * unchanged, so nothing keeps them consistent.
     */
    @Comment("实力分析")
    private List<TeamAbility>abilityList;
    private String ability;

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getBrif() {
        return brif;
    }

    public void setBrif(String brif) {
        this.brif = brif;
    }

    public Date getEdittime() {
        return edittime;
    }

    public void setEdittime(Date edittime) {
        this.edittime = edittime;
    }

    public Team_Label getLabel() {
        return label;
    }

    public void setLabel(Team_Label label) {
        this.label = label;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }


    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    /**
     * The list is stored and returned by reference, not copied.
     */
    public List<TeamAbility> getAbilityList() {
        return abilityList;
    }

    public void setAbilityList(List<TeamAbility> abilityList) {
        this.abilityList = abilityList;
    }

    public String getAbility() {
        return ability;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

}
