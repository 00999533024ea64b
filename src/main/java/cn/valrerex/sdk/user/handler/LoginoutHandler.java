package cn.valrerex.sdk.user.handler;

/**
 * LoginoutHandler
 * <p>
 * 登出 回调接口
 */
public abstract class LoginoutHandler {

	/**
	 * 调用登出后的回调，将服务端返回的信息以参数的形式传回
	 * 
	 * @param resultCode 接口返回码
	 * @param resultDesc 接口返回信息
	 */
	public abstract void onResult(String resultCode, String resultDesc);
}
