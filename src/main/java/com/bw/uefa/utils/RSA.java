/*
 * Encrypts a string with the built-in RSA public key and returns the ciphertext as Base64 text.
 */
package com.bw.uefa.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密（sdk请求签名使用）
 */
public class RSA {

    // 平台分配的RSA公钥
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC56bLWAOCRCUSH4pffq7bsMlJ0/mkd/jeUiRC7e6p1DMznolKe5ggTGTb5C20z7pqM0fQanISpA9lSHgx3VNpWObB5uH6Rj5yIY536voXB99cE/CQouG18+4tUiMszxlmTGagJB8AAutjnCTx3PMpdUVdZUvMxaiVIgmAMlWkahQIDAQAB";

    /**
     * 公钥加密，结果为Base64
     */
    public static String encrypt(String content) throws Exception {
        // The key is rebuilt from its Base64 X.509 form on every call; nothing is cached between
        // calls.
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // With PKCS#1 padding the UTF-8 bytes of content must be at least 11 bytes shorter than
        // the key, or doFinal throws; NO_WRAP keeps the Base64 on one line.
        return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
