package com.unionpay.cloudpos.impl.hsm;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES(ECB, PKCS5 填充): 密文以 Base64 文本给出
 */
public class DESUtils {

	private static Cipher cipher(int mode, byte[] key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
		return cipher;
	}

	public static String encrypt(byte[] key, byte[] data) throws Exception {
		return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data), Base64.NO_WRAP);
	}

	public static byte[] decrypt(byte[] key, byte[] base64Cipher) throws Exception {
		return cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(base64Cipher, Base64.NO_WRAP));
	}
}
