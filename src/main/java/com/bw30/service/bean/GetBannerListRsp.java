/*
 * Response carrying the banner list as Banner objects; the setter stores the given list itself,
 * and it is null until set.
 */
package com.bw30.service.bean;

import com.bw.rd.framework.annotation.Comment;
import com.bw.rd.framework.core.bean.BaseBean;

import java.util.List;

public class GetBannerListRsp extends BaseBean {

    @Comment("广告列表")
    private List<Banner> bannerList;

    public List<Banner> getBannerList() {
        return bannerList;
    }
    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }
}
