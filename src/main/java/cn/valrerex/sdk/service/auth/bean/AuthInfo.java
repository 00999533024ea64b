/*
 * Holds the authorization result that the service parses with fastjson from the authInfo JSON of a
 * reply; the callback's receiver reads it through the getters.
 */
package cn.valrerex.sdk.service.auth.bean;

/**
 * 鉴权结果信息
 */
public class AuthInfo {

    /**
     * 过期时间
     **/
    private String expiredTime;

    /**
     * 资源ID
     **/
    private String resourceId;

    /**
     * 资源类型
     **/
    private String resourceType;

    /**
     * 用户ID
     **/
    private String userId;

    /**
     * 剩余可用次数
     **/
    private int remainTimes;

    /**
     * 鉴权类型
     **/
    private String authType;

    /**
     * After a SUCCESS result the service compares this value with "FREE" to decide whether the
     * download URL is cleared.
     */
    public String getAuthType() {
        return authType;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    /**
     * remainTimes is a primitive int, so it stays 0 when the parsed JSON has no such field.
     */
    public int getRemainTimes() {
        return remainTimes;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getUserId() {
        return userId;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setRemainTimes(int remainTimes) {
        this.remainTimes = remainTimes;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
