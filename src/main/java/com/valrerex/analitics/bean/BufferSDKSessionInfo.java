/*
 * Serializable holder for six session and device strings. It has a no-argument constructor, a
 * constructor that fills every field, plain getters and setters, and a toString for logging.
 */
package com.valrerex.analitics.bean;

import java.io.Serializable;

public class BufferSDKSessionInfo implements JsonBean,Serializable {
    private String networkType ;
    private String apppkg ;
    private String sessionId ;
    private String appVersion ;
    private String clientId ;
    private String imei ;

    public BufferSDKSessionInfo() {
    }

    /**
     * Every parameter is a String, so argument order is checked only by position, not by the
     * compiler.
     */
    public BufferSDKSessionInfo(String networkType, String apppkg, String sessionId, String appVersion, String clientId, String imei) {
        this.networkType = networkType;
        this.apppkg = apppkg;
        this.sessionId = sessionId;
        this.appVersion = appVersion;
        this.clientId = clientId;
        this.imei = imei;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getApppkg() {
        return apppkg;
    }

    public void setApppkg(String apppkg) {
        this.apppkg = apppkg;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * Produces readable debug text, not JSON; null fields appear as 'null'.
     */
    @Override
    public String toString() {
        return "BufferSDKSessionInfo{" +
                "networkType='" + networkType + '\'' +
                ", apppkg='" + apppkg + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", clientId='" + clientId + '\'' +
                ", imei='" + imei + '\'' +
                '}';
    }
}
