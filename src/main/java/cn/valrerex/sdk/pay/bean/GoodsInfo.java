/*
 * Converts a Goods into a GoodsInfo whose id and type are copied directly and whose remaining
 * details go into a string map.
 */
package cn.valrerex.sdk.pay.bean;

import java.util.HashMap;
import java.util.Map;

public class GoodsInfo {
	private String id;
	private String type;
	private Map<String, String> properties;

	/**
	 * HashMap keeps null values, so a null Goods field still appears as a key with a null value.
	 * The goods id is stored twice: as id and under productID.
	 */
	public static GoodsInfo buildGoodsInfo(Goods g){
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("productDesc", g.getDescription());
		properties.put("productName", g.getName());
		properties.put("content_node", g.getContentNode());
		properties.put("contentID", g.getContentId());
		properties.put("productID", g.getId());
		properties.put("resourceId", g.getResourceId());
		properties.put("resourceType", g.getResourceType());

		GoodsInfo goodsInfo = new GoodsInfo();
		goodsInfo.setId(g.getId());
		goodsInfo.setType(g.getType());
		goodsInfo.setProperties(properties);
		return goodsInfo;
	}

	public String getId() {
		return id;
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	public String getType() {
		return type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setProperties(Map<String, String> properties) {
		this.properties = properties;
	}

	public void setType(String type) {
		this.type = type;
	}
}
