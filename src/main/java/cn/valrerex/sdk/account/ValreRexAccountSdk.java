/*
 * Public account facade that owns one ValreRexAccountService and forwards bind, bind-result and
 * bind-query calls to it. A missing-parameter failure becomes an ERR_NOT_VALID_PARAMETERS callback
 * instead of escaping, so callers learn of it only through their handler. bind starts an activity
 * for a result, so the host activity's onActivityResult has to pass its arguments to bindCallBack
 * before the bind handler is notified.
 */
package cn.valrerex.sdk.account;

import android.content.Context;
import android.content.Intent;

import cn.valrerex.sdk.account.handler.BindHandler;
import cn.valrerex.sdk.account.handler.QueryBindHandler;
import cn.valrerex.sdk.account.service.ValreRexAccountService;
import cn.valrerex.sdk.common.constants.ErrCode;
import cn.valrerex.sdk.common.exception.MissParameterException;

public class ValreRexAccountSdk {

    private ValreRexAccountService service;

    public ValreRexAccountSdk() {
        service = new ValreRexAccountService();
    }

    public void bind(Context context, String userId, BindHandler bindHandler) {
        try {
            service.bind(context, userId, bindHandler);
        } catch (MissParameterException e) {
            bindHandler.onResult(ErrCode.ERR_NOT_VALID_PARAMETERS.name(), e.msg);
        }
    }

    public void bindCallBack(int requestCode, int resultCode, Intent data) {
        service.bindCallBack(requestCode, resultCode, data);
    }

    public void queryBind(Context context,String userId, String accessToken,QueryBindHandler queryBindHandler) {
        try {
            service.queryBind(context,userId,accessToken,queryBindHandler);
        } catch (MissParameterException e) {
            queryBindHandler.onResult(ErrCode.ERR_NOT_VALID_PARAMETERS.name(), e.msg,null);
        } catch (Exception e) {
            queryBindHandler.onResult(ErrCode.ERR_SDK.name(), e.getMessage(),null);
        }
    }

}
