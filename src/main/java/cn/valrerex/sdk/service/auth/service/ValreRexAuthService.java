/*
 * Sends one asynchronous, signed GET request for service authentication and reports the outcome to
 * a ServiceAuthHandler. auth validates and saves the resource and a fresh trace ID, picks the
 * credential header, logs a request event and signs the JSON request. AuthServerHandler then
 * parses the reply, blanks the download URL where needed, logs a result event and calls onResult.
 * auth sets the service's fields before it creates the response handler, which copies them at
 * construction.
 */
package cn.valrerex.sdk.service.auth.service;

import android.content.Context;
import android.text.TextUtils;

import cn.valrerex.sdk.common.config.MetaData;
import cn.valrerex.sdk.common.constants.ResultCode;
import cn.valrerex.sdk.common.exception.MissParameterException;
import cn.valrerex.sdk.common.net.MGHeader;
import cn.valrerex.sdk.common.net.MGHttpClient;
import cn.valrerex.sdk.common.net.MGHttpRequest;
import cn.valrerex.sdk.common.net.MGHttpResponseHandler;
import cn.valrerex.sdk.common.net.MGRequestMethod;
import cn.valrerex.sdk.common.net.Resource;
import cn.valrerex.sdk.common.statistics.Statistics;
import cn.valrerex.sdk.common.util.SdkUtil;
import cn.valrerex.sdk.common.util.SharedPreferUtil;
import cn.valrerex.sdk.common.util.SignUtil;
import cn.valrerex.sdk.service.auth.bean.AuthInfo;
import cn.valrerex.sdk.service.auth.bean.PlayExtRequest;
import cn.valrerex.sdk.service.auth.bean.PlayExtResponse;
import cn.valrerex.sdk.service.auth.handler.ServiceAuthHandler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class ValreRexAuthService {

    private Context context;
    private ServiceAuthHandler handler;
    private String resourceId;
    private String resourceType;

    private MGHttpClient client = new MGHttpClient();

    private class AuthServerHandler extends MGHttpResponseHandler {
        /**
         * These initialisers run when the handler is created at the end of auth, after the outer
         * fields are set, so a later auth call cannot change the values a pending reply uses.
         */
        private final Context context = ValreRexAuthService.this.context;
        private final ServiceAuthHandler handler = ValreRexAuthService.this.handler;
        private final String resourceId = ValreRexAuthService.this.resourceId;
        private final String resourceType = ValreRexAuthService.this.resourceType;

        @Override
        public void onFailure(String resultCode, String resultDesc) {
            handler.onResult(resultCode, resultDesc, null, null);
        }

        @Override
        public void onSuccess(JSONObject response) {
            String resultCode = response.getString("resultCode");
            String resultDesc = response.getString("resultDesc");
            AuthInfo authInfo = null;
            PlayExtResponse playExtResponse = null;
            // Only SUCCESS, AUTH_FAILED and FAILED replies are parsed for authInfo and
            // playExtResponse; any other code reaches the callback with both null.
            if (ResultCode.SUCCESS.name().equals(resultCode)
                    || ResultCode.AUTH_FAILED.name().equals(resultCode)
                    || resultCode.equals(ResultCode.FAILED.name())) {
                authInfo = JSON.parseObject(response.getString("authInfo"), AuthInfo.class);
                playExtResponse = JSON.parseObject(response.getString("playExtResponse"), PlayExtResponse.class);
                // no download link unless the auth succeeded and is not a free one
                if ((!ResultCode.SUCCESS.name().equals(resultCode) || (authInfo != null && authInfo.getAuthType().equals("FREE"))) && playExtResponse != null) {
                    // Example: SUCCESS with authType FREE, or AUTH_FAILED with any type, leaves
                    // downloadUrl empty while playUrl stays as parsed.
                    playExtResponse.setDownloadUrl("");
                }

                if (ResultCode.AUTH_FAILED.name().equals(resultCode) || resultCode.equals(ResultCode.FAILED.name())) {
                    // Writes this request's resource again, because another auth call may have
                    // replaced the saved values since this request was sent.
                    SharedPreferUtil.write(context, "resourceId", resourceId);
                    SharedPreferUtil.write(context, "resourceType", resourceType);
                }
            }

            Map<String, String> event = new HashMap<>();
            // The trace ID comes from preferences, which hold the value saved by the latest auth
            // call on this context.
            event.put("traceId", SharedPreferUtil.read(context, "myTraceId"));
            event.put("timestamp", String.valueOf(System.currentTimeMillis()));
            event.put("clientId", MetaData.getValue(context, "VALREREX_CLIENT_ID"));
            event.put("resultCode", resultCode);

            Statistics.logEvent("ServiceAuthResult", event);

            handler.onResult(resultCode, resultDesc, authInfo, playExtResponse);
        }
    }

    public void auth(
            Context context,
            String userId,
            String accessToken,
            String resourceId,
            String resourceType,
            PlayExtRequest request,
            final ServiceAuthHandler handler
    ) throws MissParameterException, UnsupportedEncodingException {

        // The check runs before anything is stored, so a missing resource leaves the saved
        // preferences and the service fields unchanged.
        if (TextUtils.isEmpty(resourceId) || TextUtils.isEmpty(resourceType)) {
            throw new MissParameterException("miss info [resourceId] or [resourceType]");
        }

        // These must be set before AuthServerHandler is constructed at the end, because it copies
        // them then.
        this.context = context;
        this.handler = handler;
        this.resourceId = resourceId;
        this.resourceType = resourceType;
        SharedPreferUtil.write(context, "resourceId", resourceId);
        SharedPreferUtil.write(context, "resourceType", resourceType);

        String mUserId = userId;
        if (TextUtils.isEmpty(userId)) {
            mUserId = SharedPreferUtil.read(context, "userId");
        }

        String traceId = SdkUtil.generateTraceID();
        Map<String, String> header = new HashMap<>();
        header.put("traceid", traceId);
        header.put("userId", mUserId);

        // Only one credential header is sent: a non-empty accessToken wins, otherwise the saved
        // userToken is used.
        if (TextUtils.isEmpty(accessToken)) {
            header.put("userToken", SharedPreferUtil.read(context, "userToken"));
        } else {
            header.put("accessToken", accessToken);
        }

        MGHeader headers = new MGHeader("application/json", header);

        // Saved so that the result event can carry the same trace ID as the request header.
        SharedPreferUtil.write(context, "myTraceId", traceId);

        Map<String, String> event = new HashMap<>();
        event.put("traceId", SharedPreferUtil.read(context, "myTraceId"));
        event.put("timestamp", String.valueOf(System.currentTimeMillis()));
        event.put("clientId", MetaData.getValue(context, "VALREREX_CLIENT_ID"));

        Statistics.logEvent("ServiceAuthRequest", event);

        String myExtInfo = SharedPreferUtil.read(context, "myExtInfo");
        // With a null request no extInfo is added, and the caller's object is changed in place
        // when a stored value exists.
        if (!TextUtils.isEmpty(myExtInfo) && request != null) {
            request.setExtInfo(myExtInfo);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("resourceId", resourceId);
        params.put("resourceType", resourceType);
        params.put("playExtRequest", request);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));

        // The sign is computed over exactly this string, and the same string is sent as the
        // request parameter.
        String requestString = JSON.toJSONString(params);

        Map<String, String> query = new HashMap<>();
        query.put("clientId", MetaData.getValue(context, "VALREREX_CLIENT_ID"));
        query.put("request", requestString);
        query.put("sign", SignUtil.sign(context, requestString));

        // The request JSON travels as a query parameter of a GET with no body.
        MGHttpRequest httpRequest = new MGHttpRequest(
                Resource.getServiceAuth(), MGRequestMethod.GET, headers, query, null
        );
        // Returns right away; the reply arrives later through AuthServerHandler.
        client.startAsyncHttpRequest(context, httpRequest, new AuthServerHandler());
    }
}
