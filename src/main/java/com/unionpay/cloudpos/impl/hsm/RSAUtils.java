package com.unionpay.cloudpos.impl.hsm;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 密钥还原与加解密(PKCS#1 填充); 模数、指数为十进制串
 */
public class RSAUtils {

	public static RSAPublicKey getPublicKey(String modulus, String exponent) {
		try {
			return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(
					new RSAPublicKeySpec(new BigInteger(modulus), new BigInteger(exponent)));
		} catch (Exception e) {
			return null;
		}
	}

	public static RSAPrivateKey getPrivateKey(String modulus, String exponent) {
		try {
			return (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(
					new RSAPrivateKeySpec(new BigInteger(modulus), new BigInteger(exponent)));
		} catch (Exception e) {
			return null;
		}
	}

	public static byte[] encryptByPublicKey(byte[] data, RSAPublicKey key) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher.doFinal(data);
	}

	public static byte[] decryptByPrivateKey(byte[] data, RSAPrivateKey key) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(data);
	}
}
