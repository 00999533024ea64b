package com.bw.rd.framework.service;

/**
 * 服务端会话（BaseRequestBean中携带，客户端不使用其内容）
 */
public interface ISession
{
}
