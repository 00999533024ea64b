package cn.valrerex.sdk.common.net;

import cn.valrerex.sdk.common.util.CollectionUtil;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.Map;

/**
 * Describes one request. host is the full base URL and params become the query string.
 */
public class MGHttpRequest {

  private String host;
  private MGRequestMethod method;
  private MGHeader header;
  private Map<String, String> params;
  private String body;

  /**
   * Instantiates a new Mg http request.
   *
   * @param host the host
   */
  public MGHttpRequest(String host) {
    // Defaults to GET, a text/plain header with no extra headers, no query params and an empty
    // body.
    super();
    this.host = host;
    this.method = MGRequestMethod.GET;
    this.header = new MGHeader();
    this.params = null;
    this.body = "";
  }

  /**
   * Instantiates a new Mg http request.
   *
   * @param host   the host
   * @param method the method
   * @param header the header
   * @param params the params
   * @param body   the body
   */
  public MGHttpRequest(String host, MGRequestMethod method, MGHeader header,
                       Map<String, String> params, String body) {
    super();
    this.host = host;
    this.method = method;
    // Not null-checked. startAsyncHttpRequest reads the header on every request, so a null header
    // fails there.
    this.header = header;
    this.params = params;
    this.body = body;
  }

  /**
   * Gets body.
   *
   * @return the body
   */
  public String getBody() {
    return body;
  }

  /**
   * Gets header.
   *
   * @return the header
   */
  public MGHeader getHeader() {
    return header;
  }

  /**
   * Gets host.
   *
   * @return the host
   */
  public String getHost() {
    return host;
  }

  /**
   * Gets method.
   *
   * @return the method
   */
  public MGRequestMethod getMethod() {
    return method;
  }

  /**
   * Gets params.
   *
   * @return the params
   */
  public Map<String, String> getParams() {
    return params;
  }

  public String getUrl() {
    StringBuilder sb = new StringBuilder(host);
    if (!CollectionUtil.isEmptyMap(params)) {
      // false leaves host itself unencoded; only the params are encoded.
      return AsyncHttpClient.getUrlWithQueryString(false, host, new RequestParams(params));
    }

    return sb.toString();
  }

  /**
   * Sets body.
   *
   * @param body the body
   */
  public void setBody(String body) {
    this.body = body;
  }

  /**
   * Sets header.
   *
   * @param header the header
   */
  public void setHeader(MGHeader header) {
    this.header = header;
  }

  /**
   * Sets host.
   *
   * @param host the host
   */
  public void setHost(String host) {
    this.host = host;
  }

  /**
   * Sets method.
   *
   * @param method the method
   */
  public void setMethod(MGRequestMethod method) {
    this.method = method;
  }

  /**
   * Sets params.
   *
   * @param params the params
   */
  public void setParams(Map<String, String> params) {
    this.params = params;
  }
}
