/*
 * Records the end of a session, with both the end time and the duration held as strings.
 */
package com.valrerex.analitics.bean;

public class SessionEndBean implements JsonBean {
    private String endTs;
    private String duration;

    public SessionEndBean() {
    }

    /**
     * Both values are passed as strings, so no number format is enforced.
     */
    public SessionEndBean(String endTs, String duration) {
        this.endTs = endTs;
        this.duration = duration;
    }

    public String getEndTs() {
        return endTs;
    }

    public void setEndTs(String endTs) {
        this.endTs = endTs;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "SessionEndBean{" +
                "endTs='" + endTs + '\'' +
                ", duration='" + duration + '\'' +
                '}';
    }
}
