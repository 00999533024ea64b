/*
 * Parses platform times written as yyyy-MM-dd HH:mm:ss, and reports null as a ParseException at
 * offset 0.
 */
package cn.valrerex.sdk.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 解析平台返回的时间，如 userToken.expiredOn
     */
    public static Date parse(String date) throws ParseException {
        if (date == null) {
            throw new ParseException("date is null", 0);
        }
        // Builds a new formatter on each call, because SimpleDateFormat instances must not be
        // shared across threads.
        return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(date);
    }
}
