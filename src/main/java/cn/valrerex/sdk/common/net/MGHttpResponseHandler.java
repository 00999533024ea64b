package cn.valrerex.sdk.common.net;

import cn.valrerex.sdk.common.constants.ErrCode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 请求响应处理类.
 */
public abstract class MGHttpResponseHandler {

  /**
   * Instantiates a new Mg http response handler.
   */
  public MGHttpResponseHandler() {
    super();
  }

  /**
   * 失败时调用
   *
   * @param errorCode 错误代码
   * @param msg       错误消息
   */
  public abstract void onFailure(String errorCode, String msg);

  /**
   * Callback when the request had been successful
   * @param object Return the result of the request
   */
  public abstract void onSuccess(final JSONObject object);

  /**
   * onSuccess
   *
   * @param content the content
   */
  public void onSuccess(String content) {
    // Content that parses to a JSON object goes to onSuccess(JSONObject). Anything else, including
    // a parse error, goes to onFailure with ERR_HTTP and the raw content.
    JSONObject object;
    try {
      object = JSON.parseObject(content);
    } catch (Exception e) {
      object = null;
    }
    if (object != null) {
      onSuccess(object);
    } else {
      onFailure(ErrCode.ERR_HTTP.name(), content);
    }
  }

}
