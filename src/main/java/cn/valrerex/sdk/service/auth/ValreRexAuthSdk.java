/*
 * Public entry point for service authentication. It forwards every argument to one
 * ValreRexAuthService and turns that service's two checked exceptions into a call of the handler's
 * onResult, so those failures reach the caller through the callback instead of as exceptions.
 */
package cn.valrerex.sdk.service.auth;

import android.content.Context;

import cn.valrerex.sdk.common.constants.ErrCode;
import cn.valrerex.sdk.common.exception.MissParameterException;
import cn.valrerex.sdk.service.auth.bean.PlayExtRequest;
import cn.valrerex.sdk.service.auth.handler.ServiceAuthHandler;
import cn.valrerex.sdk.service.auth.service.ValreRexAuthService;

import java.io.UnsupportedEncodingException;

/**
 * 服务鉴权调用类
 */
public class ValreRexAuthSdk {

    /**
     * One service per SDK instance; the service keeps the context, handler and resource of its
     * latest call in fields.
     */
    private ValreRexAuthService service = new ValreRexAuthService();

    /**
     * 服务鉴权请求接口
     *
     * @param context      （必填）上下文，如当前Activity
     * @param userId       用户ID，为空时使用已保存的用户ID
     * @param accessToken  令牌，此参数优先于userToken
     * @param resourceId   （必填）资源ID
     * @param resourceType （必填）资源类型
     * @param request      播放请求参数
     * @param handler      （必填）onResult回调函数
     */
    public void auth(
            Context context,
            String userId,
            String accessToken,
            String resourceId,
            String resourceType,
            PlayExtRequest request,
            final ServiceAuthHandler handler
    ) {

        try {
            service.auth(context, userId, accessToken, resourceId, resourceType, request, handler);
        } catch (MissParameterException e) {
            // A missing resourceId or resourceType is reported as ERR_NOT_VALID_PARAMETERS. Auth
            // info and play response are null because no request was sent.
            handler.onResult(ErrCode.ERR_NOT_VALID_PARAMETERS.name(), e.msg, null, null);
        } catch (UnsupportedEncodingException e) {
            handler.onResult(ErrCode.ERR_SDK.name(), e.getMessage(), null, null);
        }
    }
}
