/*
 * Payment input made of an amount, a payment code and an optional Charge, which Bid.buildBid reads
 * to fill mobile-boss extra info.
 */
package cn.valrerex.sdk.pay.bean;

import cn.valrerex.sdk.pay.bean.sales.Charge;

public class PayInfo {
	
	/**
	 * Plain int with no unit or range checked here.
	 */
	private int amount;
	
	private Charge charge;
	
	private String paymentCode;

	public int getAmount() {
		return amount;
	}

	public Charge getCharge() {
		return charge;
	}

    public String getPaymentCode() {
		return paymentCode;
	}

    public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setCharge(Charge charge) {
		this.charge = charge;
	}

	public void setPaymentCode(String paymentCode) {
		this.paymentCode = paymentCode;
	}
}
