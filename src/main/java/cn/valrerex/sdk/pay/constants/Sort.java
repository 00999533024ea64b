/*
 * Sort direction: ascending from small to large, or descending from large to small.
 */
package cn.valrerex.sdk.pay.constants;

public enum Sort {
	/**
	 * 排序：从小到大
	 */
	ASC,
	/**
	 * 排序：从大到小
	 */
	DESC
}
