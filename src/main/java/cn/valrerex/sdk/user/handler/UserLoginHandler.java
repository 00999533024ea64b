package cn.valrerex.sdk.user.handler;

import cn.valrerex.sdk.user.bean.LoginSession;
import cn.valrerex.sdk.user.bean.MiguLoginInfo;
import cn.valrerex.sdk.user.bean.UserToken;

/**
 * UserLoginHandler 用户登录 回调接口
 */
public abstract class UserLoginHandler {

	/**
	 * 调用登录后的回调，将服务端返回的信息以参数的形式传回
	 * @param resultCode 接口返回码
	 * @param resultDesc 接口返回信息
	 * @param miguLoginInfo 咪咕统一登录信息
	 * @param userToken  用户Token
	 * @param loginSession  登录会话信息
	 */
	public abstract void onResult( String resultCode,String resultDesc,MiguLoginInfo miguLoginInfo, UserToken userToken,LoginSession loginSession);
}
