/*
 * Gathers the priced result for one goods service: the payment options, the service info, a main
 * delivery item plus extra items, a count, a final price and a result code with its description.
 * Callers fill it through setters and read it back. The lists are stored and returned as given, so
 * changes made through a list from a getter show up in this object.
 */
package cn.valrerex.sdk.pay.bean.sales;

import java.util.List;

/**
 * 服务信息
 */
public class GoodsService {

    /**
     * 付费项
     */
    private List<Payment> payments;

    /**
     * 服务信息
     */
    private ServiceInfo serviceInfo;

    /**
     * 主交付项
     */
    private DeliveryItem mainDeliveryItem;

    /**
     * 附加交付项
     */
    private List<DeliveryItem> extDeliveryItems;

    /**
     * 数量
     */
    private int count;
    /**
     * 最终价格
     */
    private int lastPrice;

    /**
     * 结果代码
     */
    private String resultCode;

    /**
     * 结果描述
     */
    private String resultDesc;

    /**
     * Count and lastPrice are primitives, so an unset value reads as 0 rather than as missing.
     * ResultCode and resultDesc read as null until they are set.
     */
    public int getCount() {
        return count;
    }

    public List<DeliveryItem> getExtDeliveryItems() {
        return extDeliveryItems;
    }

    public int getLastPrice() {
        return lastPrice;
    }

    public DeliveryItem getMainDeliveryItem() {
        return mainDeliveryItem;
    }

    public List<Payment> getPayments() {
        return payments;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setExtDeliveryItems(List<DeliveryItem> extDeliveryItems) {
        this.extDeliveryItems = extDeliveryItems;
    }

    public void setLastPrice(int lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setMainDeliveryItem(DeliveryItem mainDeliveryItem) {
        this.mainDeliveryItem = mainDeliveryItem;
    }

    public void setPayments(List<Payment> payments) {
        this.payments = payments;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public void setServiceInfo(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

}
