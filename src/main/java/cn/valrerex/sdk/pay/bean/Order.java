/*
 * Order record holding an id, status, auto-subscription flag, service code, creation time, extra
 * string data and the current PaymentInfo. It has only accessors and a toString, with no
 * validation or derived state.
 */
package cn.valrerex.sdk.pay.bean;

import java.util.Map;

public class Order {
    
    private String orderId;
    
    private PaymentInfo currentPaymentInfo;
    
    private String status;
    
    /**
     * The accessors drop the "is" prefix of the field name: they are isAutoSubscription() and
     * setAutoSubscription().
     */
    private boolean isAutoSubscription;
    
    private String serviceCode;
    
    /**
     * Stored as a raw long; this class sets no unit or clock for it.
     */
    private long createTime;
    
    private Map<String, String> extInfo;

    public long getCreateTime() {
        return createTime;
    }

    public PaymentInfo getCurrentPaymentInfo() {
        return currentPaymentInfo;
    }

    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getStatus() {
        return status;
    }

    public boolean isAutoSubscription() {
        return isAutoSubscription;
    }

    public void setAutoSubscription(boolean isAutoSubscription) {
        this.isAutoSubscription = isAutoSubscription;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCurrentPaymentInfo(PaymentInfo currentPaymentInfo) {
        this.currentPaymentInfo = currentPaymentInfo;
    }

    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Nests currentPaymentInfo through its own toString and extInfo through the Map's toString, so
     * payment details appear inline. A null field prints as "null".
     */
    @Override
    public String toString() {
        return "Order [orderId=" + orderId + ", currentPaymentInfo=" + currentPaymentInfo + ", status=" + status + ", isAutoSubscription="
                + isAutoSubscription + ", serviceCode=" + serviceCode + ", createTime=" + createTime + ", extInfo=" + extInfo + "]";
    }
    
}
