package cn.valrerex.sdk.user.constants;

/**
 * 获取Token错误定义
 */
public enum OauthCode {

	/**
	 * AppKey等入参错误，请检查所有入参
	 */
	ERR_CLIENT_INFO,

	/**
	 * 获取Token失败
	 */
	ERR_GET_TOKEN
}
