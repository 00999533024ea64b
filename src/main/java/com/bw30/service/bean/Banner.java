/*
 * Data holder for one banner entry: its title, picture address, what a tap opens and the type of
 * that tap target, with a getter and setter for each field.
 */
package com.bw30.service.bean;

import com.bw.rd.framework.annotation.Comment;
import com.bw.rd.framework.core.bean.BaseBean;

public class Banner extends BaseBean {

    @Comment("标题")
    private String title;

    @Comment("图片地址")
    private String picurl;

    @Comment("点击内容：剧集ID、比赛ID或网页地址")
    private String clickcontent;

    /**
     * The meaning of clickcontent depends on this value, an ID for types 1 and 2 and a web address
     * for 3, so the two are set together.
     */
    @Comment("点击类型 1:点播，2:直播，3:网页")
    private Integer clicktype;

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicurl() {
        return picurl;
    }
    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getClickcontent() {
        return clickcontent;
    }
    public void setClickcontent(String clickcontent) {
        this.clickcontent = clickcontent;
    }

    public Integer getClicktype() {
        return clicktype;
    }
    public void setClicktype(Integer clicktype) {
        this.clicktype = clicktype;
    }
}
