/*
 * Mutable holder for the user id, access token and order id of a request to stop automatic
 * renewal. All three fields are null until set.
 */
package cn.valrerex.sdk.pay.bean;

/**
 * 取消自动续订的请求参数
 */
public class StopAutoSubscriptionInfo {
	private String userId;
	private String accessToken;
	private String orderId;

	public String getAccessToken() {
		return accessToken;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getUserId() {
		return userId;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
