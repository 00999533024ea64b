/*
 * Request data for a subscription, which ValreRexPaySdk.subscribe hands to the service. It holds
 * the user and token, goods, delivery items, payment info, service info and two flags. It only
 * stores values and leaves required-field checks to the code that reads it. Every field starts at
 * null or false.
 */
package cn.valrerex.sdk.pay.bean;

import cn.valrerex.sdk.pay.bean.sales.DeliveryItem;
import cn.valrerex.sdk.pay.bean.sales.ServiceInfo;

import java.util.List;
import java.util.Map;

public class SubscribeInfo {
	private boolean autoSubscription;
	private List<DeliveryItem> extDeliveryItems;
	/**
	 * Values are Object here, unlike the String-valued maps in the other beans, so non-string data
	 * can be stored.
	 */
	private Map<String,Object> extInfo;
	
	private String externalOrderId;
	private Goods goods;
	/**
	 * The main delivery item is kept apart from extDeliveryItems, which holds any additional
	 * items.
	 */
	private DeliveryItem  mainDeliveryItem;
	/**
	 * PayInfo is the type Bid.buildBid reads for code, amount and charge.
	 */
	private PayInfo payInfo;
	/**
	 * Both boolean flags default to false when never set.
	 */
	private boolean prolongAuthSupport;
	private ServiceInfo serviceInfo;
	/**
	 * userId and usernum are separate fields with separate accessors; setting one does not fill
	 * the other.
	 */
	private String userId;
	private String usernum;
	private String accessToken;
	
	public String getAccessToken() {
		return accessToken;
	}
	public List<DeliveryItem> getExtDeliveryItems() {
		return extDeliveryItems;
	}
	public Map<String, Object> getExtInfo() {
		return extInfo;
	}
	public String getExternalOrderId() {
		return externalOrderId;
	}
	public Goods getGoods() {
		return goods;
	}
	public DeliveryItem getMainDeliveryItem() {
		return mainDeliveryItem;
	}
	public PayInfo getPayInfo() {
		return payInfo;
	}
	public ServiceInfo getServiceInfo() {
		return serviceInfo;
	}
	public String getUserId() {
		return userId;
	}
	public String getUsernum() {
		return usernum;
	}
	public boolean isAutoSubscription() {
		return autoSubscription;
	}
	public boolean isProlongAuthSupport() {
		return prolongAuthSupport;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public void setAutoSubscription(boolean autoSubscription) {
		this.autoSubscription = autoSubscription;
	}
	public void setExtDeliveryItems(List<DeliveryItem> extDeliveryItems) {
		this.extDeliveryItems = extDeliveryItems;
	}
	public void setExtInfo(Map<String, Object> extInfo) {
		this.extInfo = extInfo;
	}
	public void setExternalOrderId(String externalOrderId) {
		this.externalOrderId = externalOrderId;
	}
	public void setGoods(Goods goods) {
		this.goods = goods;
	}
	public void setMainDeliveryItem(DeliveryItem mainDeliveryItem) {
		this.mainDeliveryItem = mainDeliveryItem;
	}
	public void setPayInfo(PayInfo payInfo) {
		this.payInfo = payInfo;
	}
	public void setProlongAuthSupport(boolean prolongAuthSupport) {
		this.prolongAuthSupport = prolongAuthSupport;
	}
	public void setServiceInfo(ServiceInfo serviceInfo) {
		this.serviceInfo = serviceInfo;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setUsernum(String usernum) {
		this.usernum = usernum;
	}
}
