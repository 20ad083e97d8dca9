/*
 * Encrypts and decrypts byte arrays with single DES or triple DES in ECB mode without padding, and
 * the auto methods pick the algorithm from the key length. Each cipher method first zero-pads the
 * input to a multiple of 8 bytes, so the output is as long as the padded input. Decrypted output
 * keeps those trailing zeros for the caller to strip. changeKey separately mirrors the bit order
 * inside each byte of a buffer.
 */
package cn.zenvavan.util.data;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class DES {

	private DES() {
		// 工具类
	}

	/**
	 * 会根据密钥长度对数据使用DES或3DES进行解密
	 * 
	 * @param deskey
	 *            标准DES的8字节密钥或标准3DES的24字节密钥
	 * @param src
	 *            待解密数据
	 * @return 解密数据后的结果
	 */
	public static byte[] autoDecrypt(byte[] deskey, byte[] src) throws Exception {
		// Keys of 16 bytes or more go to triple DES and shorter ones to single DES; lengths other
		// than 8, 16 or 24 end in the key length RuntimeException thrown by the chosen method.
		if (deskey.length >= 16) {
			return des3decrypt(deskey, src);
		} else {
			return decrypt(deskey, src);
		}
	}

	/**
	 * 会根据密钥长度对数据使用DES或3DES进行加密
	 * 
	 * @param deskey
	 *            标准DES的8字节密钥或标准3DES的24字节密钥
	 * @param src
	 *            待加密数据
	 * @return 加密数据后的结果
	 */
	public static byte[] autoEncrypt(byte[] deskey, byte[] src) throws Exception {
		// A null key means no encryption, and the input comes back unchanged.
		if (deskey != null) {
			if (deskey.length >= 16) {
				return des3encrypt(deskey, src);
			} else {
				return DES.encrypt(deskey, src);
			}
		}
		return src;
	}

	/**
	 * 反转每个字节内的位顺序，将按位相反方向排列的数据转换为正向数据
	 */
	public static byte[] changeKey(byte[] src) {
		byte[] dest = new byte[src.length];
		for (int i = 0; i < src.length; i++) {
			int temp = 0;
			int ch = (src[i]) & 0xff;
			for (int j = 0; j < 8; j++) {
				// Bit j moves to position 7 - j, so 0x01 becomes 0x80 and 0xA0 (10100000) becomes
				// 0x05 (00000101).
				temp |= (((ch >> j) & 0x1) << (7 - j));
			}
			dest[i] = (byte) temp;
		}
		return dest;
	}

	/**
	 * 标准DES解密
	 * 
	 * @param deskey
	 *            标准DES的8字节密钥
	 * @param src
	 *            待解密数据
	 * @return 解密数据后的结果，如果src不足8的倍数，将会以0补齐
	 */
	public static byte[] decrypt(byte[] deskey, byte[] src) throws Exception {
		if (deskey.length != 8) {
			throw new RuntimeException("key length err:" + deskey.length);
		}
		// 如果不是8的倍数，补齐src
		int length = (src.length + 7) & (~7);
		if (length != src.length) {
			src = Arrays.copyOf(src, length);
		}
		byte[] dest = new byte[src.length];

		SecretKeySpec key = new SecretKeySpec(deskey, "DES");
		// ECB without padding handles each 8-byte block on its own, which is why the input must be
		// block-aligned beforehand.
		Cipher c = Cipher.getInstance("DES/ECB/NOPADDING");
		c.init(Cipher.DECRYPT_MODE, key);
		c.doFinal(src, 0, src.length, dest, 0);

		return dest;
	}

	/**
	 * 标准3DES解密
	 * 
	 * @param deskey
	 *            标准3DES的24字节密钥，也会处理非标准的16字节密钥
	 * @param src
	 *            待解密数据
	 * @return 解密数据后的结果，如果src不足8的倍数，将会以0补齐
	 */
	public static byte[] des3decrypt(byte[] deskey, byte[] src) throws Exception {
		if (deskey.length == 16) {// 非标准密钥，以前8字节补齐为24字节
			// Copying to 24 bytes and placing the first 8 key bytes at the end turns K1K2 into
			// K1K2K1 without changing the caller's key.
			deskey = Arrays.copyOf(deskey, 24);
			System.arraycopy(deskey, 0, deskey, 16, 8);
		}
		if (deskey.length != 24) {
			throw new RuntimeException("key length err:" + deskey.length);
		}
		// 如果不是8的倍数，补齐src
		int length = (src.length + 7) & (~7);
		if (length != src.length) {
			src = Arrays.copyOf(src, length);
		}
		byte[] dest = new byte[src.length];

		SecretKeySpec key = new SecretKeySpec(deskey, "DESede");
		Cipher c = Cipher.getInstance("DESede/ECB/NOPADDING");
		c.init(Cipher.DECRYPT_MODE, key);
		c.doFinal(src, 0, src.length, dest, 0);

		return dest;
	}

	/**
	 * 标准3DES加密
	 * 
	 * @param deskey
	 *            标准3DES的24字节密钥，也会处理非标准的16字节密钥
	 * @param src
	 *            待加密数据
	 * @return 加密数据后的结果，如果src不足8的倍数，将会以0补齐
	 */
	public static byte[] des3encrypt(byte[] deskey, byte[] src) throws Exception {
		if (deskey.length == 16) {// 非标准密钥，以前8字节补齐为24字节
			deskey = Arrays.copyOf(deskey, 24);
			System.arraycopy(deskey, 0, deskey, 16, 8);
		}
		if (deskey.length != 24) {
			throw new RuntimeException("key length err:" + deskey.length);
		}
		// 如果不是8的倍数，补齐src
		int length = (src.length + 7) & (~7);
		if (length != src.length) {
			src = Arrays.copyOf(src, length);
		}
		byte[] dest = new byte[src.length];

		SecretKeySpec key = new SecretKeySpec(deskey, "DESede");
		Cipher c = Cipher.getInstance("DESede/ECB/NOPADDING");
		c.init(Cipher.ENCRYPT_MODE, key);
		c.doFinal(src, 0, src.length, dest, 0);

		return dest;
	}

	/**
	 * 标准DES加密
	 * 
	 * @param deskey
	 *            标准DES的8字节密钥
	 * @param src
	 *            待加密数据
	 * @return 加密数据后的结果，如果src不足8的倍数，将会以0补齐
	 */
	public static byte[] encrypt(byte[] deskey, byte[] src) throws Exception {
		// Unlike the auto methods, this one accepts a key of exactly 8 bytes and nothing else.
		if (deskey.length != 8) {
			throw new RuntimeException("key length err:" + deskey.length);
		}
		// 如果不是8的倍数，补齐src
		int length = (src.length + 7) & (~7);
		if (length != src.length) {
			src = Arrays.copyOf(src, length);
		}
		byte[] dest = new byte[src.length];

		SecretKeySpec key = new SecretKeySpec(deskey, "DES");
		Cipher c = Cipher.getInstance("DES/ECB/NOPADDING");
		c.init(Cipher.ENCRYPT_MODE, key);
		c.doFinal(src, 0, src.length, dest, 0);

		return dest;
	}
}
