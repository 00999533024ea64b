/*
 * Response holding a single status code, where 0 means success; as an Integer it is null until
 * set.
 */
package com.bw30.service.bean;

import com.bw.rd.framework.annotation.Comment;
import com.bw.rd.framework.core.bean.BaseBean;

public class FollowSportRsp extends BaseBean {

    @Comment("处理结果 0:成功")
    private Integer status;

    public Integer getStatus() {
        return status;
    }
    public void setStatus(Integer status) {
        this.status = status;
    }
}
