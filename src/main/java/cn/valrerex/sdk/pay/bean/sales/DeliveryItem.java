/*
 * Describes one deliverable of a goods service: the handler that processes it, a free-form data
 * map, an optional renewal Authorization, a description, a scheduling map and three optional
 * support flags. GoodsService holds one main item and a list of extra ones, and a Payment lists
 * the items it pays for. Only handler, data and authorization take part in equals and hashCode.
 */
package cn.valrerex.sdk.pay.bean.sales;

import java.io.Serializable;
import java.util.Map;

/**
 * 交付项
 */
public class DeliveryItem implements Serializable {

    private static final long serialVersionUID = 183889331569388179L;

    /**
     * 处理器
     * <p>
     * 点播 = NVOD
     * <p>
     * 视频包月 = SVOD
     */
    private String handler;
    /**
     * 交付数据
     */
    private Map<String, Object> data;
    /**
     * 续费相关
     */
    private Authorization authorization;
    /**
     * 交付描述
     */
    private String desc;
    /**
     * 交付计划相关
     */
    private Map<String, Object> scheduling;
    /**
     * 是否支持提前交付
     */
    private Boolean beforehandSupport;
    /**
     * 是否支持撤销交付
     */
    private Boolean revokeDeliverySupport;
    /**
     * 是否支持撤销交付计划
     */
    private Boolean revokeScheduleSupport;

    /**
     * Hashes authorization, data and handler, with null counting as 0. Desc, scheduling and the
     * three flags play no part, so items that differ only in those fields hash the same. The data
     * map's hash follows its contents, so changing the map changes this hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((authorization == null) ? 0 : authorization.hashCode());
        result = prime * result + ((data == null) ? 0 : data.hashCode());
        result = prime * result + ((handler == null) ? 0 : handler.hashCode());
        return result;
    }

    /**
     * Compares the same three fields as hashCode, delegating to Authorization.equals and
     * Map.equals. For example, two items with handler SVOD, equal data maps and null authorization
     * are equal even when their desc differs.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        DeliveryItem other = (DeliveryItem) obj;
        if (authorization == null) {
            if (other.authorization != null) return false;
        } else if (!authorization.equals(other.authorization)) return false;
        if (data == null) {
            if (other.data != null) return false;
        } else if (!data.equals(other.data)) return false;
        if (handler == null) {
            if (other.handler != null) return false;
        } else if (!handler.equals(other.handler)) return false;
        return true;
    }

    public Authorization getAuthorization() {
        return authorization;
    }

    /**
     * The three support flags are boxed Booleans, so an unset flag reads as null rather than
     * false, and unboxing it directly throws a NullPointerException.
     */
    public Boolean getBeforehandSupport() {
        return beforehandSupport;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public String getHandler() {
        return handler;
    }

    public Boolean getRevokeDeliverySupport() {
        return revokeDeliverySupport;
    }

    public Boolean getRevokeScheduleSupport() {
        return revokeScheduleSupport;
    }

    public Map<String, Object> getScheduling() {
        return scheduling;
    }

    public void setAuthorization(Authorization authorization) {
        this.authorization = authorization;
    }

    public void setBeforehandSupport(Boolean beforehandSupport) {
        this.beforehandSupport = beforehandSupport;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHandler(String handler) {
        this.handler = handler;
    }

    public void setRevokeDeliverySupport(Boolean revokeDeliverySupport) {
        this.revokeDeliverySupport = revokeDeliverySupport;
    }

    public void setRevokeScheduleSupport(Boolean revokeScheduleSupport) {
        this.revokeScheduleSupport = revokeScheduleSupport;
    }

    public void setScheduling(Map<String, Object> scheduling) {
        this.scheduling = scheduling;
    }

}
