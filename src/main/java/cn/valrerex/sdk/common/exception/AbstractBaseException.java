/*
 * Base checked exception whose code and msg are public fields set by the constructor. The
 * Exception superclass is built without a message, so callers must read msg rather than
 * getMessage().
 */
package cn.valrerex.sdk.common.exception;

public abstract class AbstractBaseException extends Exception {

    private static final long serialVersionUID = 6334098298816300813L;

    /**
     * 异常编码
     */
    public String code;

    /**
     * 异常消息
     */
    public String msg;

    /**
     * 有参构造
     * 
     * @param code
     *            异常编码
     * @param msg
     *            异常消息
     */
    public AbstractBaseException(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

}
