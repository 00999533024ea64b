/*
 * Signals a wrongly set parameter, always coded "error_wrong_para" with the given message.
 */
package cn.valrerex.sdk.common.exception;

public class ParaWrongException extends AbstractBaseException {
    private static final long serialVersionUID = -5309278628003288200L;
    private static String _CODE = "error_wrong_para";

    public ParaWrongException(String msg) {
        super(_CODE, msg);
    }

}
