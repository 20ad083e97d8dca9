package com.unionpay.cloudpos.impl.hsm;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES(ECB, PKCS5 填充)加解密与密钥生成
 */
public class DES3Utils {

	public static byte[] initSecretKey(int keySize) throws Exception {
		KeyGenerator generator = KeyGenerator.getInstance("DESede");
		generator.init(keySize);
		return generator.generateKey().getEncoded();
	}

	private static Cipher cipher(int mode, byte[] key) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "DESede"));
		return cipher;
	}

	public static byte[] encryptMode(byte[] key, byte[] data) throws Exception {
		return cipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
	}

	public static byte[] decryptMode(byte[] key, byte[] data) throws Exception {
		return cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
	}
}
