/*
 * Mutable request holder for a playbill search: a required keyword and an optional date string,
 * both null until set. No validation is done here.
 */
package cn.valrerex.sdk.program.bean;

/**
 * 节目单搜索请求参数
 */
public class MediaPlaybillSearchInfo {

	/**
	 * 关键字（必填）
	 */
	private String key;

	/**
	 * 日期（可选）
	 */
	private String date;

	public String getDate() {
		return date;
	}

	public String getKey() {
		return key;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
