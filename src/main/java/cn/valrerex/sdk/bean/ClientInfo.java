/*
 * Bean describing a client: its id and type, a URI pattern, and three string-to-string maps for
 * app, middleware and SDK details. It has no logic; the map getters return the stored references,
 * so a caller that edits a returned map changes this object.
 */
package cn.valrerex.sdk.bean;

import java.util.Map;

public class ClientInfo {

    private Map<String, String> appInfo;
    private String clientId;
    private String clientType;
    private Map<String, String> middleWareInfo;
    private Map<String, String> sdkInfo;
    /**
     * Held as a plain string; nothing here compiles or checks it as a pattern.
     */
    private String uriPattern;

    public Map<String, String> getAppInfo() {
        return appInfo;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientType() {
        return clientType;
    }

    public Map<String, String> getMiddleWareInfo() {
        return middleWareInfo;
    }

    public Map<String, String> getSdkInfo() {
        return sdkInfo;
    }

    public String getUriPattern() {
        return uriPattern;
    }

    public void setAppInfo(Map<String, String> appInfo) {
        this.appInfo = appInfo;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setMiddleWareInfo(Map<String, String> middleWareInfo) {
        this.middleWareInfo = middleWareInfo;
    }

    public void setSdkInfo(Map<String, String> sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    public void setUriPattern(String uriPattern) {
        this.uriPattern = uriPattern;
    }

}
