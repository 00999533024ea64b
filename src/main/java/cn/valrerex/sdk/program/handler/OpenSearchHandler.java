package cn.valrerex.sdk.program.handler;

/**
 * Callback for open search results; data is null on failure, otherwise the whole response JSON.
 */
public abstract class OpenSearchHandler {
	
	/**
	 * @param resultCode  结果码
	 * @param resultMsg 结果信息
	 * @param data	下发数据-Json字符串格式
	 */
	public abstract void onResult(String resultCode, String resultMsg, String data);
}
