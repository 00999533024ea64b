package com.bw.rd.framework.core.bean;

/**
 * 请求的认证信息（BaseRequestBean中携带，客户端不使用其内容）
 */
public class AuthBean
{
}
