/*
 * Holds an exchange rate as an integer numerator and denominator, both 1 by default.
 */
package cn.valrerex.sdk.pay.bean.sales;

import java.io.Serializable;

public class PaymentExRate implements Serializable {

    private static final long serialVersionUID = 7686558776010392593L;

    private int numerator = 1;
    private int denominator = 1;
    private String desc;

    public int getDenominator() {
        return denominator;
    }

    /**
     * Rebuilds desc from the two numbers on every call, so the defaults give 1:1, and numerator 3
     * with denominator 2 gives 3:2. A string passed to setDesc is replaced here.
     */
    public String getDesc() {
        desc = numerator + ":" + denominator;
        return desc;
    }

    public int getNumerator() {
        return numerator;
    }

    public void setDenominator(int denominator) {
        this.denominator = denominator;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setNumerator(int numerator) {
        this.numerator = numerator;
    }

}
