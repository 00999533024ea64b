/*
 * JsonBean holding one exception record: its message, its stack trace text and a timestamp, each
 * with a getter and setter.
 */
package com.valrerex.analitics.bean;

public class ExceptionData implements JsonBean {
    private String name;//异常信息
    private String exception;//异常堆栈
    /**
     * Kept as a String, so whatever format the caller supplies is stored unchanged.
     */
    private String timeStamp;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
