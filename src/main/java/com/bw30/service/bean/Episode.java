/*
 * Data holder for one episode: numeric ID, name, picture address and description, each with a
 * getter and setter; GetHighlightsListRsp carries a list of these.
 */
package com.bw30.service.bean;

import com.bw.rd.framework.annotation.Comment;
import com.bw.rd.framework.core.bean.BaseBean;

public class Episode extends BaseBean {

    /**
     * A boxed Integer, so an ID missing from the data stays null instead of 0.
     */
    @Comment("剧集ID")
    private Integer id;

    @Comment("剧集名称")
    private String name;

    @Comment("图片地址")
    private String picurl;

    @Comment("简介")
    private String detail;

    public Integer getId() {
        return id;
    }
    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getPicurl() {
        return picurl;
    }
    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getDetail() {
        return detail;
    }
    public void setDetail(String detail) {
        this.detail = detail;
    }
}
