/*
 * Callback contract that reports a launch result: error code, message, instance id and client
 * info.
 */
package cn.valrerex.sdk.handler;

import cn.valrerex.sdk.bean.ClientInfo;

public abstract class LaunchHandler {
    public abstract void onResult(String errorCode, String errMsg, String instanceId, ClientInfo clientInfo);
}
