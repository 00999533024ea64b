/*
 * Signs request content in two steps. It hashes the UTF-8 bytes with MD5 into 32 lower-case hex
 * characters, then passes that text to the EncryptHandler held by the application. It logs and
 * returns an empty string when no handler is set, or when hashing or encryption throws.
 */
package cn.valrerex.sdk.common.util;

import android.content.Context;

import cn.valrerex.sdk.common.ValreRexApplication;
import cn.valrerex.sdk.common.handler.EncryptHandler;
import cn.valrerex.sdk.common.log.LogFormat;
import cn.valrerex.sdk.common.log.Logg;

import java.security.MessageDigest;

/**
 * 请求签名：内容的MD5摘要，经应用提供的RSA公钥加密（EncryptHandler）
 */
public class SignUtil {

    public static String sign(Context context, String content) {
        // The application context must be a ValreRexApplication, or this cast throws
        // ClassCastException before any check runs.
        EncryptHandler handler = ((ValreRexApplication) context.getApplicationContext()).getEncryptHandler();
        if (handler == null) {
            Logg.w(LogFormat.format(LogFormat.TAG_SIGN, "no EncryptHandler, sdk not init"));
            return "";
        }
        try {
            byte[] md = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : md) {
                sb.append(String.format("%02x", b));
            }
            // The hex text, not the raw digest bytes, is what gets encrypted.
            return handler.encryptByRSA(sb.toString());
        } catch (Exception e) {
            Logg.e(LogFormat.format(LogFormat.TAG_SIGN, e.getMessage()));
            return "";
        }
    }
}
