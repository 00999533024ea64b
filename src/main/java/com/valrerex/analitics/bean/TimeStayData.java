/*
 * Record of the time spent on one named page, from startTime to endTime.
 */
package com.valrerex.analitics.bean;

public class TimeStayData implements JsonBean {
    private String page;//页面名称
    private long startTime;
    private long endTime;

    public TimeStayData(String page, long startTime, long endTime) {
        this.page = page;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getPage() {
        return page;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * The only setter: page and startTime are fixed at construction, while the end can still be
     * moved later.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
