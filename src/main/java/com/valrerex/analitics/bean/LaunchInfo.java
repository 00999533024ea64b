/*
 * Four-field description of an app launch. MGAnalitics stores its toString in preferences and
 * compares those fields to detect a new launch.
 */
package com.valrerex.analitics.bean;

import java.io.Serializable;

public class LaunchInfo implements JsonBean,Serializable {
    private String osversion;
    private String appVersion;
    private String appchannel;
    private String apppkg;

    public LaunchInfo() {
    }

    /**
     * Argument order differs from field naming elsewhere: osversion, appVersion, appchannel,
     * apppkg.
     */
    public LaunchInfo(String osversion, String appVersion, String appchannel, String apppkg) {
        this.osversion = osversion;
        this.appVersion = appVersion;
        this.appchannel = appchannel;
        this.apppkg = apppkg;
    }

    public String getOsversion() {
        return osversion;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppchannel() {
        return appchannel;
    }

    public void setAppchannel(String appchannel) {
        this.appchannel = appchannel;
    }

    public String getApppkg() {
        return apppkg;
    }

    public void setApppkg(String apppkg) {
        this.apppkg = apppkg;
    }

    /**
     * Builds JSON by hand so that it can be saved and read back with JSONObject. A null field
     * becomes the quoted text "null", not a JSON null.
     */
    @Override
    public String toString() {
        return "{" +
                "\"osversion\":\"" + this.osversion + '\"' +
                ",\"appVersion\":\"" + this.appVersion + '\"' +
                ",\"appchannel\":\"" + this.appchannel + '\"' +
                ",\"apppkg\":\"" + this.apppkg + '\"' +
                '}';
    }
}
