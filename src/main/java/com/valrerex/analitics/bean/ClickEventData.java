/*
 * Bean for one click: type, location, event id and a timestamp. Unlike the device beans it is not
 * Serializable.
 */
package com.valrerex.analitics.bean;

public class ClickEventData implements JsonBean{
    private String clickType;
    private String clickLocation;
    private String clickEventId;
    /**
     * A boxed Long, so it can be null, unlike a primitive long.
     */
    private Long clickTimeStamp;

    public ClickEventData() {
    }

    public ClickEventData(String clickType, String clickLocation, String clickEventId, Long clickTimeStamp) {
        this.clickType = clickType;
        this.clickLocation = clickLocation;
        this.clickEventId = clickEventId;
        this.clickTimeStamp = clickTimeStamp;
    }

    public String getClickEventId() {
        return clickEventId;
    }

    public void setClickEventId(String clickEventId) {
        this.clickEventId = clickEventId;
    }

    public String getClickType() {
        return clickType;
    }

    public void setClickType(String clickType) {
        this.clickType = clickType;
    }

    public String getClickLocation() {
        return clickLocation;
    }

    public void setClickLocation(String clickLocation) {
        this.clickLocation = clickLocation;
    }

    public Long getClickTimeStamp() {
        return clickTimeStamp;
    }

    public void setClickTimeStamp(Long clickTimeStamp) {
        this.clickTimeStamp = clickTimeStamp;
    }

    /**
     * The timestamp is printed unquoted and as "null" when unset.
     */
    @Override
    public String toString() {
        return "ClickEventData{" +
                "clickType='" + clickType + '\'' +
                ", clickLocation='" + clickLocation + '\'' +
                ", clickEventId='" + clickEventId + '\'' +
                ", clickTimeStamp=" + clickTimeStamp +
                '}';
    }
}
