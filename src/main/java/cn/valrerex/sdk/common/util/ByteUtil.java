/*
 * Converts hex text to bytes, two characters per byte: "0aff" gives {10, -1}, and an odd trailing
 * character is dropped.
 */
package cn.valrerex.sdk.common.util;

public class ByteUtil {

    /**
     * 十六进制字符串转为字节数组
     */
    public static byte[] hex2byte(String hex) {
        int len = hex.length() / 2;
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
