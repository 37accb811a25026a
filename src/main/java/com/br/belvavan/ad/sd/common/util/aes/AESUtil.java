/*
 * Encrypts and decrypts the policy server's payloads with a fixed-key AES scheme. encrypt turns
 * UTF-8 text into cipher bytes, and decrypt turns cipher bytes back into text.
 */
package com.br.belvavan.ad.sd.common.util.aes;

import com.br.belvavan.ad.sd.common.util.log.JASMINELogger;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 of the policy server's protocol: AES/ECB/PKCS5Padding, the key is the 16 characters
 * as UTF-8, the cipher text travels as raw bytes. Every failure (null input, wrong key, bad
 * padding) gives null.
 */
public class AESUtil {

    private static final String TAG = "AESUtil";

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static byte[] encrypt(String content, String key) {
        if (content == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // A key whose UTF-8 form is not 16, 24 or 32 bytes makes init throw; the exception is
            // logged and null is returned.
            cipher.init(Cipher.ENCRYPT_MODE, getKey(key));
            // PKCS5 padding always adds 1 to 16 bytes, so 10 bytes of text give 16 bytes of cipher
            // text and 16 bytes give 32.
            return cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            JASMINELogger.e(TAG, e);
        }
        return null;
    }

    public static String decrypt(byte[] content, String key) {
        // An empty array returns null without trying, since valid cipher text is at least one
        // 16-byte block.
        if (content == null || content.length == 0) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getKey(key));
            // A wrong key usually fails the padding check in doFinal, and the catch then returns
            // null.
            return new String(cipher.doFinal(content), StandardCharsets.UTF_8);
        } catch (Exception e) {
            JASMINELogger.e(TAG, e);
        }
        return null;
    }

    private static SecretKeySpec getKey(String key) {
        // A null key throws NullPointerException here, and the callers' catch turns it into null.
        return new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
    }
}
