package cn.valrerex.sdk.common.net;

/**
 * Header name, matched exactly and with case, when reading a response's content type.
 */
public class MGHttpConstants {

  public static final  String  CONTENT_TYPE = "Content-Type";
}
