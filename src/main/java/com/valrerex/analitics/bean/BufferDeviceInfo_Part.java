/*
 * Serializable holder for seven device and subscriber strings, with a getter and setter for each
 * field and a toString that prints all seven.
 */
package com.valrerex.analitics.bean;

import java.io.Serializable;

/**
 * Implements the JsonBean marker and Serializable, like the other device and launch beans.
 */
public class BufferDeviceInfo_Part implements JsonBean,Serializable {
    private String sim;
    private String imsi;
    private String language;
    private String appchannel;
    private String appkey;
    private String osversion;
    /**
     * The six-argument constructor does not set this field, so it stays null until setUserId is
     * called.
     */
    private String userId ;

    public BufferDeviceInfo_Part() {
    }

    /**
     * Argument order matters: all six parameters are Strings, so swapped arguments still compile.
     */
    public BufferDeviceInfo_Part(String sim, String imsi, String language, String appchannel, String appkey, String osversion) {
        this.sim = sim;
        this.imsi = imsi;
        this.language = language;
        this.appchannel = appchannel;
        this.appkey = appkey;
        this.osversion = osversion;
    }

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getAppchannel() {
        return appchannel;
    }

    public void setAppchannel(String appchannel) {
        this.appchannel = appchannel;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getOsversion() {
        return osversion;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Fields that are null print as 'null' inside the quotes, for debugging only; this is not
     * JSON.
     */
    @Override
    public String toString() {
        return "BufferDeviceInfo_Part{" +
                "sim='" + sim + '\'' +
                ", imsi='" + imsi + '\'' +
                ", language='" + language + '\'' +
                ", appchannel='" + appchannel + '\'' +
                ", appkey='" + appkey + '\'' +
                ", osversion='" + osversion + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
