/*
 * Detail response for one match: two Team objects, a list of Sports_History entries, three strings
 * and a start Date, each exposed through a getter and setter. Only url has a default, an empty
 * string; every other field starts null.
 */
package com.bw30.service.bean;

import com.bw.rd.framework.annotation.Comment;
import com.bw.rd.framework.core.bean.BaseBean;

import java.util.Date;
import java.util.List;

public class GetSportDetailRsp extends BaseBean {

    @Comment("队伍1")
    private Team team1;
    @Comment("队伍2")
    private Team team2;
    @Comment("交锋历史列表")
    private List<Sports_History> history;
    /**
     * This starts as an empty string, unlike radarChartUrl and forecast. An unfilled response
     * therefore reads "" here but null for those two.
     */
    @Comment("历史分析图url")
    private String url = "";
    @Comment("比赛预测")
    private String forecast;
    @Comment("雷达图url")
    private String radarChartUrl;
    @Comment("开始日期")
    private Date begintime;

    public Team getTeam1() {
        return team1;
    }

    public void setTeam1(Team team1) {
        this.team1 = team1;
    }

    public Team getTeam2() {
        return team2;
    }

    public void setTeam2(Team team2) {
        this.team2 = team2;
    }

    public List<Sports_History> getHistory() {
        return history;
    }

    public void setHistory(List<Sports_History> history) {
        this.history = history;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getForecast() {
        return forecast;
    }

    public void setForecast(String forecast) {
        this.forecast = forecast;
    }

    public String getRadarChartUrl() {
        return radarChartUrl;
    }

    public void setRadarChartUrl(String radarChartUrl) {
        this.radarChartUrl = radarChartUrl;
    }

    /**
     * These one-line accessors store and return the Date reference itself, so changing the
     * returned Date also changes the one held here.
     */
    public Date getBegintime() { return begintime; }

    public void setBegintime(Date begintime) { this.begintime = begintime; }
}
