/*
 * Two distinct integer codes tell apart results coming back from the two browser activities.
 */
package cn.valrerex.sdk.common.constants;

/**
 * 启动浏览器Activity，回传的 ResultCode
 */
public class ActivityCode {
	public static final int SDKBROWSER_CODE = 10000;// 启动SdkBrowserActivity
	public static final int BINDBROWSER_CODE = 10001;// 启动BindBrowserActivity

}
