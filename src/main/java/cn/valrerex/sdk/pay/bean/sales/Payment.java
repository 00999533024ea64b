/*
 * Describes one way to pay for a goods service: a payment code and name, an optional limit on the
 * pay amount or face value, mixing and auto-renewal flags, supported terminals and carriers,
 * billing data in Charge, an exchange rate, a fee point, an account type and the delivery items it
 * pays for. Both amounts start at -1 and both flags at false, so an unset amount can be told apart
 * from zero. The class has no equals or hashCode, so instances compare by identity.
 */
package cn.valrerex.sdk.pay.bean.sales;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Payment implements Serializable {

    private static final long serialVersionUID = -5899132250201946043L;

    /**
     * 支付码
     * <p>
     * ALI_PAY - 支付宝
     */
    private String code;
    /**
     * 支付名
     */
    private String name;
    /**
     * 受限类型
     * <p>
     * PAY_AMOUNT - 限制支付金额
     * <p>
     * DELIVERY_AMOUNT - 限制面值
     */
    private String limitedType;
    /**
     * 扣款金额
     */
    private int amount = -1;

    /**
     * 限制面值
     */
    private int limitedAmount = -1;
    /**
     * 是否可混合支付
     */
    private boolean mixable = false;
    /**
     * 是否自动续费
     */
    private boolean autoSubscriptionSupport = false;
    /**
     * 终端
     * <p>
     * Pad - 平板
     * <p>
     * Phone - 手机
     * <p>
     * Mobile - 移动设备
     */
    private List<String> terminalSupport;
    /**
     * 话单
     */
    private Charge charge;
    /**
     * 货币汇率
     */
    private PaymentExRate rate;
    /**
     * 费用点
     */
    private FeePoint feePoint;
    /**
     * 运营服务商支持
     * <p>
     * DX 电信
     * <p>
     * LT 联通
     * <p>
     * YD 移动
     */
    private List<String> carrierSupport;
    /**
     * 账户类型
     */
    private String accountType;
    /**
     * 交付和数量
     */
    private List<DeliveryItem> payDeliveryItems = new ArrayList<>();

    public String getAccountType() {
        return accountType;
    }

    /**
     * Returns -1 when no amount has been set, because the field starts there. A caller that sums
     * amounts without checking for this adds -1 as if it were a charge.
     */
    public int getAmount() {
        return amount;
    }

    public List<String> getCarrierSupport() {
        return carrierSupport;
    }

    public Charge getCharge() {
        return charge;
    }

    public String getCode() {
        return code;
    }

    public FeePoint getFeePoint() {
        return feePoint;
    }

    /**
     * Also returns -1 until it is set. It pairs with limitedType, which says whether the limit
     * applies to the pay amount or to the face value.
     */
    public int getLimitedAmount() {
        return limitedAmount;
    }

    public String getLimitedType() {
        return limitedType;
    }

    public String getName() {
        return name;
    }

    /**
     * Not null on a fresh instance, because the field starts as an empty ArrayList; it becomes
     * null only after setPayDeliveryItems(null). The live list is returned, so adding to it
     * changes this Payment.
     */
    public List<DeliveryItem> getPayDeliveryItems() {
        return payDeliveryItems;
    }

    public PaymentExRate getRate() {
        return rate;
    }

    public List<String> getTerminalSupport() {
        return terminalSupport;
    }

    public boolean isAutoSubscriptionSupport() {
        return autoSubscriptionSupport;
    }

    public boolean isMixable() {
        return mixable;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAutoSubscriptionSupport(boolean autoSubscriptionSupport) {
        this.autoSubscriptionSupport = autoSubscriptionSupport;
    }

    public void setCarrierSupport(List<String> carrierSupport) {
        this.carrierSupport = carrierSupport;
    }

    public void setCharge(Charge charge) {
        this.charge = charge;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFeePoint(FeePoint feePoint) {
        this.feePoint = feePoint;
    }

    public void setLimitedAmount(int limitedAmount) {
        this.limitedAmount = limitedAmount;
    }

    public void setLimitedType(String limitedType) {
        this.limitedType = limitedType;
    }

    public void setMixable(boolean mixable) {
        this.mixable = mixable;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayDeliveryItems(List<DeliveryItem> payDeliveryItems) {
        this.payDeliveryItems = payDeliveryItems;
    }

    public void setRate(PaymentExRate rate) {
        this.rate = rate;
    }

    public void setTerminalSupport(List<String> terminalSupport) {
        this.terminalSupport = terminalSupport;
    }

}
