/*
 * Response type that extends BaseBean with no fields of its own.
 */
package com.bw30.service.bean;

import com.bw.rd.framework.core.bean.BaseBean;

public class ShareWxJssdkRsp extends BaseBean {


}
