/*
 * Signals a missing parameter, always with the fixed code "error_miss_parameter" plus the caller's
 * message.
 */
package cn.valrerex.sdk.common.exception;

public class MissParameterException extends AbstractBaseException {
    private static final long serialVersionUID = -1678767526182952410L;
    private static String _CODE = "error_miss_parameter";

    public MissParameterException(String msg) {
        super(_CODE, msg);
    }

}
