/*
 * Holds the content type and extra header pairs for one request. The content type starts as
 * text/plain, and the header map stays null unless a constructor or setter supplies it.
 */
package cn.valrerex.sdk.common.net;

import java.util.Map;

public class MGHeader {
  private String contentType = "text/plain";
  private Map<String, String> headerParams;

  public MGHeader() {

  }

  public MGHeader(String contentType) {
    this.contentType = contentType;
  }

  public MGHeader(String contentType, Map<String, String> headerParams) {
    this.contentType = contentType;
    this.headerParams = headerParams;
  }

  public String getContentType() {
    return contentType;
  }

  public Map<String, String> getHeaderParams() {
    return headerParams;
  }

  public void setContentType(String contentType) {
    this.contentType = contentType;
  }

  public void setHeaderParams(Map<String, String> headerParams) {
    this.headerParams = headerParams;
  }
}
