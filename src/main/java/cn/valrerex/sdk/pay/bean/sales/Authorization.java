/*
 * Holds the auto-renewal authorization carried by a delivery item: an authorization type, a
 * billing period unit and a deduction amount, all set and read through plain accessors. Its equals
 * and hashCode compare all three fields, so DeliveryItem equality depends on them as well.
 */
package cn.valrerex.sdk.pay.bean.sales;

import java.io.Serializable;

/**
 * 自动续约授权
 */
public class Authorization implements Serializable {

    private static final long serialVersionUID = -5252527581228131168L;

    /**
     * AUTO - 自动
     * <p>
     * AUTO_TOP - 自动补
     */
    private String authType;
    /**
     * 付费单位
     * <p>
     * DAY - 日
     * <p>
     * MONTH - 月
     * <p>
     * CUMT
     */
    private String periodUnit;
    /**
     * 扣款金额
     */
    private int amount;

    /**
     * Combines amount, authType and periodUnit with the usual 31 multiplier and counts a null
     * string as 0. It uses exactly the fields that equals compares, so equal instances always hash
     * alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + amount;
        result = prime * result + ((authType == null) ? 0 : authType.hashCode());
        result = prime * result + ((periodUnit == null) ? 0 : periodUnit.hashCode());
        return result;
    }

    /**
     * Requires the exact same class, then matches amount and both strings. Two nulls count as
     * equal, but a null never equals a non-null value.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        Authorization other = (Authorization) obj;
        if (amount != other.amount) return false;
        if (authType == null) {
            if (other.authType != null) return false;
        } else if (!authType.equals(other.authType)) return false;
        if (periodUnit == null) {
            if (other.periodUnit != null) return false;
        } else if (!periodUnit.equals(other.periodUnit)) return false;
        return true;
    }

    public int getAmount() {
        return amount;
    }

    public String getAuthType() {
        return authType;
    }

    public String getPeriodUnit() {
        return periodUnit;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setPeriodUnit(String periodUnit) {
        this.periodUnit = periodUnit;
    }

}
