/*
 * Checks that a string is one or more ASCII digits: "123" passes, while null, "", "-1" and "1.5"
 * fail.
 */
package com.bw.uefa.utils;

/**
 * 数字判断
 */
public class NumberUtils {

    /**
     * 是否全部由数字组成
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("\\d+");
    }
}
