package com.bw.uefa.manager;

import com.bw30.service.bean.User;

/**
 * 用户信息管理
 */
public class UserManager {

    private String device_token; // 推送id

    private User user; // 当前登录的用户

    public boolean isAlreadyLogin() {
        return user != null;
    }

    public User getUser() {
        return user;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }
}
