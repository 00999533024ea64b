/*
 * Immutable carrier handed to a service, holding the caller's auth, remote and local addresses,
 * session and the parsed payload, all fixed by the constructor and exposed through getters only.
 */
package com.bw.rd.framework.core.bean;

import com.bw.rd.framework.service.ISession;

/**
 * Rest服务请求Bean
 * 
 *
 * @param <T> The incoming params type.
 */
public final class BaseRequestBean<T>
{
    private AuthBean auth;
    private String remoteAddr;
    private String localAddr;
    private ISession session;
    /**
     * Payload already converted to the service's parameter type T.
     */
    private T data;
    
    public BaseRequestBean(AuthBean auth, String remoteAddr, String localAddr, ISession session, T data)
    {
        this.auth = auth;
        this.remoteAddr = remoteAddr;
        this.localAddr = localAddr;
        this.session = session;
        this.data = data;
    }
    
    public AuthBean getAuth()
    {
        return auth;
    }

    public ISession getSession()
    {
        return session;
    }

    public String getRemoteAddr()
    {
        return remoteAddr;
    }

    public String getLocalAddr()
    {
        return localAddr;
    }

    public T getData()
    {
        return data;
    }
}
