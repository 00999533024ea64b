/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters, or null
 * if hashing throws.
 */
package com.bw.uefa.utils;

import java.security.MessageDigest;

public class MD5Kit {

    public static String md5(String string) {
        char hexDigits[] = {'0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char str[] = null;
        try {
            byte[] strTemp = string.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            str = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byteO = md[i];
                // The byte is sign-extended to an int, but the mask keeps only the high nibble:
                // 0xA3 (-93) becomes 0xFFFFFFA3, >>>4 gives 0x0FFFFFFA, &0xf gives 0xA, so the
                // output is 'a' then '3'.
                str[k++] = hexDigits[byteO >>> 4 & 0xf];
                str[k++] = hexDigits[byteO & 0xf];
            }
        } catch (Exception e) {
            return null;
        }
        return new String(str);
    }


}
