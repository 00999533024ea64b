/*
 * Immutable JsonBean recording one Wi-Fi connection event. It holds the network identifiers and
 * IP, signal strength, location, and an action with its name, code, account and way. All ten
 * values are fixed by the constructor and exposed only through getters.
 */
package com.valrerex.analitics.bean;

/**
 * Wifi连接数据, 参数顺序同 NordetraStatistics.onWifiConnectionData
 */
public class WifiConnectionData implements JsonBean {
    private String ssid;
    private String bssid;
    private String ip;
    private int rssi;
    /**
     * Longitude and latitude are stored as strings, so no numeric format or range is checked.
     */
    private String longitude;
    private String latitude;
    private String actionname;
    private int code;
    private String account;
    private int actionway;

    /**
     * Seven strings and three ints are interleaved. Swapping two neighbours of the same type, such
     * as longitude and latitude, still compiles, so callers must keep the declared order.
     */
    public WifiConnectionData(String ssid, String bssid, String ip, int rssi, String longitude, String latitude,
                              String actionname, int code, String account, int actionway) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.ip = ip;
        this.rssi = rssi;
        this.longitude = longitude;
        this.latitude = latitude;
        this.actionname = actionname;
        this.code = code;
        this.account = account;
        this.actionway = actionway;
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public String getIp() {
        return ip;
    }

    public int getRssi() {
        return rssi;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getActionname() {
        return actionname;
    }

    public int getCode() {
        return code;
    }

    public String getAccount() {
        return account;
    }

    public int getActionway() {
        return actionway;
    }
}
