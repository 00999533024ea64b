/*
 * One part of a payment: its payment code, amount, status and extra string data, with plain
 * accessors and no checks.
 */
package cn.valrerex.sdk.pay.bean;

import java.util.Map;

public class SubPaymentInfo {
    
	private String paymentCode;

	private int amount;

	/**
	 * The setter stores the caller's map reference directly.
	 */
	private Map<String, String> extData;

	private String status;
	
	public int getAmount() {
		return amount;
	}

	public Map<String, String> getExtData() {
		return extData;
	}

	public String getPaymentCode() {
		return paymentCode;
	}

	public String getStatus() {
		return status;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setExtData(Map<String, String> extData) {
		this.extData = extData;
	}

	public void setPaymentCode(String paymentCode) {
		this.paymentCode = paymentCode;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
}
