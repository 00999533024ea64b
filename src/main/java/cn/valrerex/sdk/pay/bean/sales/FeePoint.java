/*
 * Pairs an operator code with a merchant code for a Payment's fee point. Both fields start null,
 * and the class defines no equality of its own.
 */
package cn.valrerex.sdk.pay.bean.sales;

import java.io.Serializable;

public class FeePoint implements Serializable {

    private static final long serialVersionUID = -7268092470431845736L;

    private String operCode;
    private String cpCode;

    public String getCpCode() {
        return cpCode;
    }

    public String getOperCode() {
        return operCode;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    public void setOperCode(String operCode) {
        this.operCode = operCode;
    }

}
