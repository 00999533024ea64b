package cn.valrerex.sdk.user.auth;

import android.os.Bundle;

/**
 * AuthHandler 授权回调接口
 */
public interface AuthHandler {

	/**
	 * onComplete() 回调接口，所有的用户ID、令牌等相关信息会封装在 values 中，在接口响应成功后返回
	 * @param values 回传数据
	 */
	void onComplete(Bundle values);
}
