package cn.valrerex.sdk.program.handler;

/**
 * 节目搜索结果的回调
 */
public abstract class MediaProgramSearchHandler {
	/**
	 * 搜索结果处理
	 * 
	 * @param resultCode 结果码
	 * @param resultMsg  错误信息
	 * @param data 下发数据-Json字符串格式
	 */
	public abstract void onResult(String resultCode, String resultMsg, String data);
}
