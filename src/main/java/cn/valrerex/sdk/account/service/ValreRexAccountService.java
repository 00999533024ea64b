/*
 * Runs the account binding flow and the bind-status query. bind opens ValreRexBrowser for a result
 * and keeps the caller's handler in a field until bindCallBack reports ACCEPTED. queryBind builds
 * a signed GET request whose header carries a fresh trace id, the user id and the access token,
 * and sends it through the MGHttpClient created with the service. A second bind before the first
 * returns replaces the stored bind handler, while each query response stays tied to the handler
 * captured when that query was sent.
 */
package cn.valrerex.sdk.account.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.valrerex.sdk.account.handler.BindHandler;
import cn.valrerex.sdk.account.handler.QueryBindHandler;
import cn.valrerex.sdk.common.component.ValreRexBrowser;
import cn.valrerex.sdk.common.config.MetaData;
import cn.valrerex.sdk.common.constants.ActivityCode;
import cn.valrerex.sdk.common.constants.ResultCode;
import cn.valrerex.sdk.common.exception.MissParameterException;
import cn.valrerex.sdk.common.net.MGHeader;
import cn.valrerex.sdk.common.net.MGHttpClient;
import cn.valrerex.sdk.common.net.MGHttpRequest;
import cn.valrerex.sdk.common.net.MGHttpResponseHandler;
import cn.valrerex.sdk.common.net.MGRequestMethod;
import cn.valrerex.sdk.common.net.Resource;
import cn.valrerex.sdk.common.util.SdkUtil;
import cn.valrerex.sdk.common.util.SignUtil;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class ValreRexAccountService {

    private MGHttpClient client;

    private QueryBindHandler queryBindHandler;

    private BindHandler bindHandler;

    public ValreRexAccountService() {
        client = new MGHttpClient();
        queryBindHandler = null;
        bindHandler = null;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as missing, and the check runs before any state
     * changes, so a rejected call leaves the previous bind handler in place.
     */
    public void bind(Context context, String userId, BindHandler bindHandler) throws MissParameterException {
        if (TextUtils.isEmpty(userId)) {
            throw (new MissParameterException("missing info [userId]"));
        }
        this.bindHandler = bindHandler;
        // The next line casts the context to Activity, so a non-Activity context fails with
        // ClassCastException; the browser's result comes back through the host's onActivityResult.
        Intent intent = new Intent(context, ValreRexBrowser.class);
        intent.putExtra("type", ValreRexBrowser.BIND);
        intent.putExtra("userId", userId);
        ((Activity) context).startActivityForResult(intent, ActivityCode.BINDBROWSER_CODE);

    }

    /**
     * Only the request code is checked; resultCode and the intent are not read, so any return from
     * the bind browser is reported as ACCEPTED with an empty description.
     */
    public void bindCallBack(int requestCode, int resultCode, Intent intent) {
        if (requestCode == ActivityCode.BINDBROWSER_CODE) {
            bindHandler.onResult(ResultCode.ACCEPTED.name(), "");
        }
    }

    /**
     * The declared encoding and package-lookup exceptions are not caught here and reach the
     * caller, which turns them into error callbacks.
     */
    public void queryBind(Context context,String userId, String accessToken,
            QueryBindHandler queryBindHandler) throws UnsupportedEncodingException, PackageManager.NameNotFoundException, MissParameterException {
        if (TextUtils.isEmpty(userId)) {
            throw (new MissParameterException("missing info [userId]"));
        }
        // Has to be set before the response handler is created below, because
        // QueryBindServerHandler copies this field when it is constructed.
        this.queryBindHandler = queryBindHandler;
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("userId", userId);
        // The user id travels both in the signed JSON body and in the header, together with a new
        // trace id and the access token.
        Map<String, String> headParams = new HashMap<String, String>();
        headParams.put("traceid", SdkUtil.generateTraceID());
        headParams.put("userId", userId);
        headParams.put("accessToken", accessToken);
        MGHeader header = new MGHeader("application/json", headParams);
        Map<String, String> params = new HashMap<String, String>();
        params.put("clientId", MetaData.getValue(context, "VALREREX_CLIENT_ID"));
        String requestbody = JSONObject.toJSONString(paramsMap);
        params.put("request", requestbody);
        // The body is serialized again for signing; the map holds only the unchanged userId entry,
        // so this gives the same text that was put under request.
        params.put("sign", SignUtil.sign(context, JSONObject.toJSONString(paramsMap)));
        // A GET with a null body; clientId, request and sign travel as params.
        MGHttpRequest request = new MGHttpRequest(Resource.getPaymentQueryBind(), MGRequestMethod.GET, header,
                params, null);
        client.startAsyncHttpRequest(context, request, new QueryBindServerHandler());

    }

    /**
     * Binds to the handler that is current when it is constructed, so a later queryBind that
     * overwrites the service field does not redirect this response.
     */
    private class QueryBindServerHandler extends MGHttpResponseHandler {
        private final QueryBindHandler queryBindHandler = ValreRexAccountService.this.queryBindHandler;

        @Override
        public void onFailure(String resultCode, String resultDesc) {
            queryBindHandler.onResult(resultCode, resultDesc,null);
        }

        @Override
        public void onSuccess(JSONObject result) {
            // getString yields null for a missing key, and all three values are passed on
            // unchecked.
            String resultCode = result.getString("resultCode");
            String resultDesc = result.getString("resultDesc");
            String bindPhoneNum=result.getString("bindPhoneNum");
            queryBindHandler.onResult(resultCode, resultDesc,bindPhoneNum);
        }
    }

}
