/*
 * Builds and sends three kinds of signed search requests: playbill search, program search and open
 * search. Each public method checks its input, stores the caller's callback in a field, and
 * serializes the search parameters to a JSON string. It sends that string as the "request"
 * parameter, together with the client id from manifest metadata and a signature over the same
 * string, with a fresh trace id header, as an asynchronous GET. A private response handler for
 * each request type then forwards the server's result code, description and full JSON body to the
 * stored callback.
 */
package cn.valrerex.sdk.program.service;

import android.content.Context;
import android.text.TextUtils;

import cn.valrerex.sdk.common.config.MetaData;
import cn.valrerex.sdk.common.constants.ResultCode;
import cn.valrerex.sdk.common.exception.MissParameterException;
import cn.valrerex.sdk.common.log.Logg;
import cn.valrerex.sdk.common.net.MGHeader;
import cn.valrerex.sdk.common.net.MGHttpClient;
import cn.valrerex.sdk.common.net.MGHttpRequest;
import cn.valrerex.sdk.common.net.MGHttpResponseHandler;
import cn.valrerex.sdk.common.net.MGRequestMethod;
import cn.valrerex.sdk.common.net.Resource;
import cn.valrerex.sdk.common.util.SdkUtil;
import cn.valrerex.sdk.common.util.SignUtil;
import cn.valrerex.sdk.program.bean.MediaPlaybillSearchInfo;
import cn.valrerex.sdk.program.bean.OpenSearchInfo;
import cn.valrerex.sdk.program.handler.MediaPlayBillSearchHandler;
import cn.valrerex.sdk.program.handler.MediaProgramSearchHandler;
import cn.valrerex.sdk.program.handler.OpenSearchHandler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * SDK节目相关应用接口服务类
 */
public class ValreRexProgramService {
	/**
	 * One client is reused by every request this service sends.
	 */
	private MGHttpClient client = new MGHttpClient();
	/**
	 * These callback fields only hand the caller's callback to a response handler. Each public
	 * method sets one just before constructing its handler, and the handler copies it, so a later
	 * call does not redirect a response that is already in flight.
	 */
	private MediaProgramSearchHandler mediaProgramSearchHandler;
	private MediaPlayBillSearchHandler mMediaPlayBillSearchHandler;
	private OpenSearchHandler mOpenSearchHandler;

	/**节目单搜索调用，日期可选
	 * @param context  上下文参数。
	 * @param mMediaPlaybillSearchInfo 搜索请求参数。
	 * @param mediaPlayBillSearchHandler 搜索结果回调处理函数
	 * @throws MissParameterException 缺少参数异常。
	 * @throws UnsupportedEncodingException 不支持编码异常。
	 */
	public void mediaPlaybillSearch(Context context,
			MediaPlaybillSearchInfo mMediaPlaybillSearchInfo,
			MediaPlayBillSearchHandler mediaPlayBillSearchHandler)
			throws MissParameterException, UnsupportedEncodingException {
		//参数校验
		if (mMediaPlaybillSearchInfo == null)
			throw new MissParameterException("miss info [mMediaPlaybillSearchInfo]");
		// An empty key is rejected the same way as a null one. Both checks throw before any
		// callback is stored, so the previously stored callback stays as it was.
		if (TextUtils.isEmpty(mMediaPlaybillSearchInfo.getKey()))
			throw new MissParameterException("miss info [mMediaPlaybillSearchInfo.getKey]");
		
		// This must be assigned before the MediaPlaybillSearchServerHandler is created at the end
		// of this method, because that handler copies this field when it is constructed.
		mMediaPlayBillSearchHandler = mediaPlayBillSearchHandler;
		//组装httpRequest
		Map<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("key", mMediaPlaybillSearchInfo.getKey());
		// The date is optional: a null or empty date leaves the "date" key out of the JSON
		// altogether rather than sending an empty value.
		if (!TextUtils.isEmpty(mMediaPlaybillSearchInfo.getDate()))
			requestMap.put("date", mMediaPlaybillSearchInfo.getDate());
		String jsonString = JSON.toJSONString(requestMap);
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("clientId", MetaData.getValue(context, "VALREREX_CLIENT_ID"));
		paramsMap.put("request", jsonString);
		
		// The signature is computed over the same string that is placed under "request", so the
		// request body must be complete before this line; a key added to requestMap afterwards
		// would be neither sent nor signed.
		paramsMap.put("sign", SignUtil.sign(context, jsonString));
		
		Map<String, String> headerMap = new HashMap<String, String>();
		// A new trace id is generated for every call.
		headerMap.put("traceid", SdkUtil.generateTraceID());
		MGHeader mMGHeader = new MGHeader("application/json", headerMap);
		
		//执行网络访问
		MGHttpRequest mediaPlaybillSearchRequest = new MGHttpRequest(Resource.getPlaybillSearch(), MGRequestMethod.GET, mMGHeader, paramsMap, null);
		// This returns right after the request is started, and results arrive later through the
		// handler. The declared UnsupportedEncodingException is left for the caller to handle.
		client.startAsyncHttpRequest(context,mediaPlaybillSearchRequest, new MediaPlaybillSearchServerHandler());
	}
	
	/**搜索请求消息。
	 * @param context  上下文参数。
	 * @param key 关键字。
	 * @param searchProgramRequstHandler 相应回调。
	 * @throws MissParameterException 缺少参数异常。
	 * @throws UnsupportedEncodingException 不支持编码异常。
	 */
	public void mediaProgramSearch(Context context, String key,
			MediaProgramSearchHandler searchProgramRequstHandler)
			throws MissParameterException, UnsupportedEncodingException {
		//参数校验
		if (TextUtils.isEmpty(key))
			throw new MissParameterException("miss info [key]");
		
		// The same ordering rule applies as in mediaPlaybillSearch: the callback is stored before
		// the handler below is constructed and copies it.
		mediaProgramSearchHandler = searchProgramRequstHandler;
		//组装httpRequest
		Map<String, Object> requestMap = new HashMap<String, Object>();
		// Only the key is sent; unlike the playbill search, this request has no optional field.
		requestMap.put("key", key);
		String jsonString = JSON.toJSONString(requestMap);
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("clientId", MetaData.getValue(context, "VALREREX_CLIENT_ID"));
		paramsMap.put("request", jsonString);
		
		paramsMap.put("sign", SignUtil.sign(context, jsonString));
		
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("traceid", SdkUtil.generateTraceID());
		MGHeader mMGHeader = new MGHeader("application/json", headerMap);
		
		//执行网络访问
		MGHttpRequest programSearchRequest = new MGHttpRequest(Resource.getProgramSearch(), MGRequestMethod.GET, mMGHeader, paramsMap, null);
		client.startAsyncHttpRequest(context,programSearchRequest, new MediaProgramSearchServerHandler());
	}
	
	/**开放的节目搜索接口
	 * @param context  上下文参数。
	 * @param mOpenSearchInfo  搜索请求参数。
	 * @param searchOpenRequstHandler 相应回调。
	 * @throws MissParameterException 缺少参数异常。
	 * @throws UnsupportedEncodingException 不支持编码异常。
	 */
	public void openSearch(Context context, OpenSearchInfo mOpenSearchInfo,
			OpenSearchHandler searchOpenRequstHandler)
			throws MissParameterException, UnsupportedEncodingException {
		//参数校验
		if (mOpenSearchInfo == null)
			throw new MissParameterException("miss info [mOpenSearchInfo]");
		if (TextUtils.isEmpty(mOpenSearchInfo.getKeyword()))
			throw new MissParameterException("miss info [mMediaPlaybillSearchInfo.getKey]");
		// At least one package id is required, so a null or empty list is rejected.
		if (mOpenSearchInfo.getPackId() == null || mOpenSearchInfo.getPackId().size() <= 0)
			throw new MissParameterException("miss info [mOpenSearchInfo.getPackId] or mOpenSearchInfo.getPackId size is zero");

		mOpenSearchHandler = searchOpenRequstHandler;
		//组装httpRequest
		Map<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("keyword", mOpenSearchInfo.getKeyword());
		requestMap.put("packId", mOpenSearchInfo.getPackId());
		// contDisplayType is optional: when it is null or empty, the key is left out of the
		// request.
		if (mOpenSearchInfo.getContDisplayType()!= null&& mOpenSearchInfo.getContDisplayType().size() >0 )
			requestMap.put("contDisplayType", mOpenSearchInfo.getContDisplayType());
		// Concatenating with "" turns the page values into JSON strings, so a page size of 20 is
		// sent as "20" rather than 20.
		requestMap.put("pageSize", "" + mOpenSearchInfo.getPageSize());
		requestMap.put("pageStart", "" + mOpenSearchInfo.getPageStart());
		// extInfo is also sent in its string form, and only when it is not null.
		if (mOpenSearchInfo.getExtInfo() != null)
			requestMap.put("extInfo", "" + mOpenSearchInfo.getExtInfo());
		
		String jsonString = JSON.toJSONString(requestMap);
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("clientId", MetaData.getValue(context, "VALREREX_CLIENT_ID"));
		paramsMap.put("request", jsonString);
		
		paramsMap.put("sign", SignUtil.sign(context, jsonString));
		
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("traceid", SdkUtil.generateTraceID());
		MGHeader mMGHeader = new MGHeader("application/json", headerMap);
		
		//执行网络访问
		MGHttpRequest programSearchRequest = new MGHttpRequest(Resource.getOpenSearch(), MGRequestMethod.GET, mMGHeader, paramsMap, null);
		client.startAsyncHttpRequest(context,programSearchRequest, new OpenSearchServerHandler());
	}
	
	/**
	 * Handles the open search response. Like the two handlers below, it calls the callback on both
	 * failure and success: on failure it passes null data, and on success it passes the whole
	 * response JSON as data whatever the resultCode is.
	 */
	private class OpenSearchServerHandler extends MGHttpResponseHandler {
		/**
		 * This is copied from the outer field when the handler is constructed, which ties this
		 * request to the callback that was given with it.
		 */
		private final OpenSearchHandler mOpenSearchHandler = ValreRexProgramService.this.mOpenSearchHandler;

		@Override
		public void onFailure(String resultCode, String resultMsg) {
			mOpenSearchHandler.onResult(resultCode, resultMsg, null);			
		}

		@Override
		public void onSuccess(JSONObject jsonObj) {
			Logg.d("OpenSearchServerHandler jsonObj=" + jsonObj.toString());
			// The response's "resultDesc" is handed to the callback as resultMsg.
			String resultCode = jsonObj.getString("resultCode");
			String resultMsg = jsonObj.getString("resultDesc");
			if (ResultCode.SUCCESS.name().equals(resultCode)) {
			}
			mOpenSearchHandler.onResult(resultCode, resultMsg, jsonObj.toString());
		}
		
	}
	
	/**
	 * Follows the same flow as OpenSearchServerHandler, for playbill search responses.
	 */
	private class MediaPlaybillSearchServerHandler extends MGHttpResponseHandler {
		private final MediaPlayBillSearchHandler mMediaPlayBillSearchHandler = ValreRexProgramService.this.mMediaPlayBillSearchHandler;

		@Override
		public void onFailure(String resultCode, String resultMsg) {
			mMediaPlayBillSearchHandler.onResult(resultCode, resultMsg, null);			
		}

		@Override
		public void onSuccess(JSONObject jsonObj) {
			Logg.d("MediaPlaybillSearchServerHandler jsonObj=" + jsonObj.toString());
			String resultCode = jsonObj.getString("resultCode");
			String resultMsg = jsonObj.getString("resultDesc");
			if (ResultCode.SUCCESS.name().equals(resultCode)) {
			}
			mMediaPlayBillSearchHandler.onResult(resultCode, resultMsg, jsonObj.toString());
		}		
	}
	
	private class MediaProgramSearchServerHandler extends MGHttpResponseHandler {
		/**
		 * Copies the program search callback for this request.
		 */
		private final MediaProgramSearchHandler mediaProgramSearchHandler = ValreRexProgramService.this.mediaProgramSearchHandler;

		@Override
		public void onFailure(String resultCode, String resultMsg) {
			mediaProgramSearchHandler.onResult(resultCode, resultMsg, null);
		}

		@Override
		public void onSuccess(JSONObject jsonObj) {
			Logg.d("MediaPlaybillSearchServerHandler jsonObj=" + jsonObj.toString());
			String resultCode = jsonObj.getString("resultCode");
			String resultMsg = jsonObj.getString("resultDesc");
			if (ResultCode.SUCCESS.name().equals(resultCode)) {
			}
			mediaProgramSearchHandler.onResult(resultCode, resultMsg, jsonObj.toString());
		}
	}
}
