/*
 * Holds one report of image-load timing: its type, total load time, timestamp and image count.
 */
package com.valrerex.analitics.bean;

public class Type19Data {
    private String type;//类型 19
    private float loadTime;//总耗时
    private String timestamp;//触发此消息的时间戳
    private int number;//加载图片总数

    /**
     * Lazily created shared instance; later callers see whatever the last setters wrote.
     */
    private static Type19Data type19Data;

    /**
     * Creates the instance on the first call and returns that same object afterwards. Until set,
     * the numeric fields read 0 and the strings read null.
     */
    public static Type19Data getInstance() {
        if (type19Data == null) {
            type19Data = new Type19Data();
        }
        return type19Data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public float getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(float loadTime) {
        this.loadTime = loadTime;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return "Type19Data{" +
                "type='" + type + '\'' +
                ", loadTime=" + loadTime +
                ", timestamp='" + timestamp + '\'' +
                ", number=" + number +
                '}';
    }
}
