/*
 * Registers the running app with the server and obtains an instance id. launch collects app, SDK
 * and device details into a request that also carries any stored instance id and a timestamp, and
 * sends it as an asynchronous GET. SdkLaunchServerHandler then reports the outcome through the
 * LaunchHandler kept in a field.
 */
package cn.valrerex.sdk.service;

import android.content.Context;
import android.os.Build;

import cn.valrerex.sdk.bean.ClientInfo;
import cn.valrerex.sdk.common.config.MetaData;
import cn.valrerex.sdk.common.constants.ErrCode;
import cn.valrerex.sdk.common.constants.ResultCode;
import cn.valrerex.sdk.common.net.MGHeader;
import cn.valrerex.sdk.common.net.MGHttpClient;
import cn.valrerex.sdk.common.net.MGHttpRequest;
import cn.valrerex.sdk.common.net.MGHttpResponseHandler;
import cn.valrerex.sdk.common.net.MGRequestMethod;
import cn.valrerex.sdk.common.net.Resource;
import cn.valrerex.sdk.common.util.DeviceHelper;
import cn.valrerex.sdk.common.util.PackageHelper;
import cn.valrerex.sdk.common.util.SharedPreferUtil;
import cn.valrerex.sdk.handler.LaunchHandler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * SDK提供的sdk相关服务。
 */
public class ValreRexSdkService {
	private MGHttpClient client = new MGHttpClient();
	private LaunchHandler launchHandler;
	

	/**获取instanceId。
	 * @param context  上下文参数。
	 * @param launchHandler 回调参数。
	 */
	public void launch(Context context, LaunchHandler launchHandler) {
		// The response handler reads this field when the response arrives rather than copying it.
		// If launch is called again before an earlier response returns, both results go to the
		// newer callback.
		this.launchHandler = launchHandler;
		//组装httpRequest
		PackageHelper packageHelper = new PackageHelper(context);
		Map<String, String> appInfoMap = new HashMap<String, String>();
		appInfoMap.put("APP_NAME", packageHelper.getAppName());
		appInfoMap.put("PACKAGE_NAME", packageHelper.getPackageName());
		appInfoMap.put("VERSION_CODE", String.valueOf(packageHelper.getVersionCode()));
		appInfoMap.put("VERSION_NAME", packageHelper.getVersionName());
		appInfoMap.put("SIGNATURE", packageHelper.getSignature());
		appInfoMap.put("CRC", String.valueOf(packageHelper.getCRC()));
		
		Map<String, String> sdkInfoMap = new HashMap<String, String>();
		sdkInfoMap.put("NAME", MetaData.getValue(context, "VALREREX_SDK_NAME"));
		sdkInfoMap.put("VERSION", MetaData.getValue(context, "VALREREX_SDK_VERSION"));
		
		Map<String, String> deviceInfoMap = new HashMap<String, String>();
		deviceInfoMap.put("DEVICE_ID", MetaData.getValue(context, "VALREREX_DEVICE_ID"));
		deviceInfoMap.put("DEVICE_MODEL", Build.MODEL);
		deviceInfoMap.put("OS_VERSION", Build.VERSION.RELEASE);
		// These entries are added last, so any entry from DeviceHelper with the same key replaces
		// one of the three set above.
		deviceInfoMap.putAll(DeviceHelper.getDeviceInfo());
		
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("APP_INFO", appInfoMap);
		param.put("SDK_INFO", sdkInfoMap);
		param.put("DEVICE_INFO", deviceInfoMap);
		Map<String, Object> launchMap = new HashMap<String, Object>();
		// Sends whatever instance id was previously saved under "instanceId" in shared
		// preferences.
		launchMap.put("instanceId", SharedPreferUtil.read(context, "instanceId"));
		// The info map is serialized to a string first and stored as a string value, so the
		// request carries JSON text nested inside JSON.
		launchMap.put("info", JSON.toJSONString(param));
		launchMap.put("timestamps", String.valueOf(System.currentTimeMillis()));
		
		String jsonString = JSON.toJSONString(launchMap);
		// Unlike the program searches, this request has no trace id header and no signature, only
		// the client id and the request.
		MGHeader mMGHeader = new MGHeader("application/json");
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("clientId", MetaData.getValue(context, "VALREREX_CLIENT_ID"));
		paramsMap.put("request", jsonString);
		
		//执行网络访问
		MGHttpRequest request = new MGHttpRequest(Resource.getSdkLaunch(), MGRequestMethod.GET, mMGHeader, paramsMap, null);
		try {
			client.startAsyncHttpRequest(context, request, new SdkLaunchServerHandler());
		} catch (UnsupportedEncodingException e) {
			// An encoding failure is reported through the same callback with ERR_SDK and a null
			// instance id and client info, instead of being thrown.
			launchHandler.onResult(ErrCode.ERR_SDK.name(), e.getMessage(), null, null);
		}
	}
	
	private class SdkLaunchServerHandler extends MGHttpResponseHandler {

		@Override
		public void onFailure(String resultCode, String resultMsg) {
			launchHandler.onResult(resultCode, resultMsg, null, null);		
		}

		@Override
		public void onSuccess(JSONObject jsonObj) {
			String resultCode = jsonObj.getString("resultCode");
			String resultMsg = jsonObj.getString("resultDesc");
			String instanceId = null;
			ClientInfo clientInfo = null;
			// Only a SUCCESS code yields an instance id and a ClientInfo parsed from the
			// "clientInfo" string. Any other code reaches the callback with both of them null.
			if(ResultCode.SUCCESS.name().equals(resultCode)){
				instanceId = jsonObj.getString("instanceId");
				clientInfo = JSON.parseObject(jsonObj.getString("clientInfo"), ClientInfo.class);
			}
			launchHandler.onResult(resultCode, resultMsg, instanceId, clientInfo);
		}
	}
}
