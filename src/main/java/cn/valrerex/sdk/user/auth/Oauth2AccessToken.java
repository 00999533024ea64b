/*
 * Holds the four values an authorization delivers, rebuilt from the Bundle that
 * ValreRexUserService.authorizeCallBack passes to AuthHandler.onComplete. The keys read here
 * (userId, accessToken, expirein, usernum) must match the ones that method writes.
 */
package cn.valrerex.sdk.user.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Oauth2AccessToken
 * <p>
 * <p>
 * 咪咕视频SDK授权成功后返回的数据模型。
 */
public class Oauth2AccessToken {

	// Token
	private String token;

	private String userId;

	// token过期时间
	private String expirein;

	//终端用户的手机号码
	private String usernum;

	/**
	 * 构建Token
	 * @param values values 传递值
	 */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		// A key absent from the Bundle leaves its field null; an error Bundle holding only "code"
		// yields an object whose isSessionValid returns false.
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUserId(values.getString("userId"));
		token.setToken(values.getString("accessToken"));
		token.setExpirein(values.getString("expirein"));
		token.setUsernum(values.getString("usernum"));
		return token;
	}

	public String getExpirein() {
		return expirein;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public String getUsernum() {
		return usernum;
	}

	/**
	 * 判断是否已经授权，token是否有值。 
	 * @return 授权，返回true；没有授权，返回false
	 */
	public boolean isSessionValid() {
		// Only presence is checked: expirein is never compared with the clock, so an expired but
		// non-empty token still counts as valid.
		return !TextUtils.isEmpty(token);
	}

	public void setExpirein(String expirein) {
		this.expirein = expirein;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUsernum(String usernum) {
		this.usernum = usernum;
	}
}
