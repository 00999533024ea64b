/*
 * Payment bid built from a PayInfo: it copies the payment code and amount and, for mobile-boss
 * payment codes that come with a charge, adds the charge identifiers to extInfo.
 */
package cn.valrerex.sdk.pay.bean;

import cn.valrerex.sdk.pay.constants.PaymentCode;

import java.util.HashMap;
import java.util.Map;

public class Bid {
	
	private int amount;
	
	private Map<String, String> extInfo;
	
	private String paymentCode;

	/**
	 * Reads payInfo without a null check, so a null argument throws NullPointerException. extInfo
	 * is always a fresh map, left empty when the condition below fails.
	 */
	public static Bid buildBid(PayInfo payInfo) {
		Bid bid = new Bid();
		bid.setPaymentCode(payInfo.getPaymentCode());
		bid.setAmount(payInfo.getAmount());
		Map<String, String> extInfo = new HashMap<String, String>();
		// Either the PaymentCode check or the literal "MOBILE_BOSS" qualifies, and the charge null
		// test avoids a NullPointerException. For example, code "MOBILE_BOSS" with a charge yields
		// three entries, and with no charge an empty map.
		if((PaymentCode.is_SUNNY_MOBILE_BOSS(payInfo.getPaymentCode())||"MOBILE_BOSS".equals(payInfo.getPaymentCode()))
				&& payInfo.getCharge()!=null) {
			extInfo.put("operCode", payInfo.getCharge().getOperCode());
			extInfo.put("cpCode", payInfo.getCharge().getCpCode());
			extInfo.put("productId", payInfo.getCharge().getProductId());
		}
		bid.setExtInfo(extInfo);
		return bid;
	}
	
	public int getAmount() {
		return amount;
	}
	public Map<String, String> getExtInfo() {
		return extInfo;
	}
	public String getPaymentCode() {
		return paymentCode;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public void setExtInfo(Map<String, String> extInfo) {
		this.extInfo = extInfo;
	}
	public void setPaymentCode(String paymentCode) {
		this.paymentCode = paymentCode;
	}
	
}
