/*
 * Holds one shared string constant, CTYPE, whose value is 5.
 */
package cn.valrerex.sdk.pay.constants;

public class SunnyConstants {

    public static final String CTYPE = "5";
}
