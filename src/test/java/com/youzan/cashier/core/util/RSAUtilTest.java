package com.youzan.cashier.core.util;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RSAUtilTest {

    @Test
    public void encryptsWithThePublicKeySoThePrivateKeyReadsItBack() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();

        String encrypted = RSAUtil.encrypt("s3cret-密码",
                Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP));

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertEquals("s3cret-密码", new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), "utf-8"));
    }

    @Test
    public void aBadKeyGivesNull() {
        assertNull(RSAUtil.encrypt("s3cret", "bm90IGEga2V5"));
    }
}
