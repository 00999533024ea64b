/*
 * Payment record with an id, a status and a list of SubPaymentInfo entries; plain accessors only.
 */
package cn.valrerex.sdk.pay.bean;

import java.util.List;

public class PaymentInfo {
    private String paymentId;

	private List<SubPaymentInfo> subPaymentInfoList;
	
	private String status;
	
	public String getPaymentId() {
		return paymentId;
	}

	public String getStatus() {
		return status;
	}

	public List<SubPaymentInfo> getSubPaymentInfoList() {
		return subPaymentInfoList;
	}

	public void setPaymentId(String paymentId) {
		this.paymentId = paymentId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSubPaymentInfoList(List<SubPaymentInfo> subPaymentInfoList) {
		this.subPaymentInfoList = subPaymentInfoList;
	}

	/**
	 * SubPaymentInfo defines no toString, so list entries print in Object's default class-and-hash
	 * form. A null list prints as "null".
	 */
	@Override
    public String toString() {
    	return "PaymentInfo [paymentId=" + paymentId + ", subPaymentInfoList=" + subPaymentInfoList  + ", status=" + status + "]";
    }
}
