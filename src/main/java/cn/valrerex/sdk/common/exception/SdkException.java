/*
 * Signals a general SDK failure, using the fixed code "error_sdk" and a message.
 */
package cn.valrerex.sdk.common.exception;

public class SdkException extends AbstractBaseException {
    private static final long serialVersionUID = -5469953718018633750L;
    private static String _CODE = "error_sdk";

    public SdkException(String msg) {
        super(_CODE, msg);
    }

}
