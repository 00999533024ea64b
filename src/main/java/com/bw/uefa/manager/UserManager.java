package com.bw.uefa.manager;

/**
 * 用户信息管理
 */
public class UserManager {

    private String device_token; // 推送id

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }
}
