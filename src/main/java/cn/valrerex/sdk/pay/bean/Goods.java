/*
 * Plain mutable bean describing one item to order: eight string fields, each with a getter and a
 * setter. There is no validation and no defaults, so any field never set reads as null.
 */
package cn.valrerex.sdk.pay.bean;

/**
 * 订购的商品
 */
public class Goods {
	private String id;
	private String type;
	private String name;
	private String description;
	private String contentNode;
	private String contentId;
	private String resourceId;
	private String resourceType;

	public String getContentId() {
		return contentId;
	}

	public String getContentNode() {
		return contentNode;
	}

	public String getDescription() {
		return description;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getResourceId() {
		return resourceId;
	}

	public String getResourceType() {
		return resourceType;
	}

	public String getType() {
		return type;
	}

	/**
	 * Setters store the value exactly as given; null and empty strings are both accepted.
	 */
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setContentNode(String contentNode) {
		this.contentNode = contentNode;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public void setType(String type) {
		this.type = type;
	}
}
