/*
 * Callback for bind queries; bindPhoneNum is null whenever the query fails.
 */
package cn.valrerex.sdk.account.handler;

public abstract class QueryBindHandler {

    public abstract void onResult(String resultCode,String resultDesc,String bindPhoneNum);
}
