package com.youzan.cashier.core.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of secrets (passwords) with the server's public key
 */
public class RSAUtil {

    // the server's public key, X.509 in Base64 (the shipped key is not in the sources: this one is generated)
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCL/mmU9vb8ttrNz7j/kdploHKQWA1VC8zKl7wq/lDR0Px0Y0Nhpgxg1tj/otUNi0QYGozrAoy9wW209Qnw1Ih/TERt9KNiv0NnWQDb/kUsq/Q7DxEeEcdPsw44c7GfllP1OP7R/uPM4PEc6FkzlTvCZSongB4TLND5LtQ+p0kM8wIDAQAB";

    // Returns null when encryption fails.
    public static String encrypt(String content) {
        return encrypt(content, PUBLIC_KEY);
    }

    static String encrypt(String content, String publicKey) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(content.getBytes("utf-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
