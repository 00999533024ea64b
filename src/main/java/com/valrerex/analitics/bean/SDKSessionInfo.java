/*
 * Immutable key and value pair, set once in the constructor and read through getters only.
 */
package com.valrerex.analitics.bean;

public class SDKSessionInfo implements JsonBean {
    private String key;
    private String value;

    public SDKSessionInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
