/*
 * Encrypts UTF-8 text in a single RSA block, so with PKCS#1 padding the input can be at most the
 * key length in bytes minus 11; for a 2048-bit key that is 245 bytes. Longer input, or a key that
 * fails to parse, returns null.
 */
package com.wm.common.user.auth.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/** RSA/ECB/PKCS1Padding with a Base64 X.509 public key; Base64 text, or null when it fails. */
public final class RSAUtil {

    private RSAUtil() {
    }

    public static String encryptData(String data, String publicKey) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
