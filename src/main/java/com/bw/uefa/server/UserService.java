/*
 * Reads the logged-in user's id from the "userInfo" preferences that UserManager writes, and
 * returns -1 when none is saved.
 */
package com.bw.uefa.server;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 当前登录用户的信息（登录时保存在"userInfo"中）
 */
public class UserService {

    /**
     * 当前登录用户的ID，未登录时为-1
     */
    public static Integer getUserId(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        return preferences.getInt("USERID", -1);
    }
}
