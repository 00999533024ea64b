/*
 * Callback the caller subclasses to receive a bind result code and description.
 */
package cn.valrerex.sdk.account.handler;

public abstract class BindHandler {

    public abstract void onResult(String resultCode,String resultDesc);
}
