package cn.valrerex.sdk.common.net;

/**
 * HTTP请求方法.
 */
public enum MGRequestMethod {

  /**
   * Get mg request method.
   */
  GET,
  /**
   * Head mg request method.
   */
  HEAD,
  /**
   * Post mg request method.
   */
  POST,
  /**
   * Put mg request method.
   */
  PUT,
  /**
   * Trace mg request method.
   */
  TRACE,
  /**
   * Options mg request method.
   */
  OPTIONS,
  /**
   * Delete mg request method.
   */
  DELETE;
}
