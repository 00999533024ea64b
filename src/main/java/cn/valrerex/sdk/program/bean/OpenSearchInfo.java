/*
 * Mutable request holder for an open program search, carrying the keyword, package ids, display
 * types, paging values and extra info. Nothing here checks the fields marked required. The setters
 * store the given list references as they are.
 */
package cn.valrerex.sdk.program.bean;

import java.util.List;

/**
 * 开放节目搜索请求参数
 */
public class OpenSearchInfo {

	/**
	 * 关键字（必填）
	 */
	private String keyword;

	/**
	 * 节目包ID（必填，至少一个）
	 */
	private List<String> packId;

	/**
	 * 内容展示类型（可选）
	 */
	private List<String> contDisplayType;

	/**
	 * Number of results per page; 0 unless set.
	 */
	private int pageSize;

	/**
	 * Start of the requested page; 0 unless set.
	 */
	private int pageStart;

	/**
	 * 扩展信息（可选）
	 */
	private String extInfo;

	public List<String> getContDisplayType() {
		return contDisplayType;
	}

	public String getExtInfo() {
		return extInfo;
	}

	public String getKeyword() {
		return keyword;
	}

	public List<String> getPackId() {
		return packId;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getPageStart() {
		return pageStart;
	}

	public void setContDisplayType(List<String> contDisplayType) {
		this.contDisplayType = contDisplayType;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setPackId(List<String> packId) {
		this.packId = packId;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setPageStart(int pageStart) {
		this.pageStart = pageStart;
	}
}
