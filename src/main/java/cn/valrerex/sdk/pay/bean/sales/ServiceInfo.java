/*
 * Serializable value object for one service package: its code, its name, and two capability flags.
 * Both flags are false until set.
 */
package cn.valrerex.sdk.pay.bean.sales;

import java.io.Serializable;

/**
 * 服务（套餐）信息
 */
public class ServiceInfo implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after compatible changes to the class.
     * Changing it makes previously serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 4137052318437786961L;

    /**
     * 服务代码
     */
    private String code;

    /**
     * 服务名称
     */
    private String name;

    /**
     * 是否支持自动续订
     */
    private boolean autoSubscriptionSupport;

    /**
     * 是否支持延长授权
     */
    private boolean supportProlongAuth;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isAutoSubscriptionSupport() {
        return autoSubscriptionSupport;
    }

    public boolean isSupportProlongAuth() {
        return supportProlongAuth;
    }

    public void setAutoSubscriptionSupport(boolean autoSubscriptionSupport) {
        this.autoSubscriptionSupport = autoSubscriptionSupport;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSupportProlongAuth(boolean supportProlongAuth) {
        this.supportProlongAuth = supportProlongAuth;
    }
}
