/*
 * Implements the HSM device interface in software on top of a Ped handle. Keys and certificates
 * are stored in the Ped as string or byte values under composite names, and encrypt and decrypt
 * read them back from there. A key name is the algorithm tag, then the kind, then the alias; for
 * example "RSA" + "PRIVATE" + "k1" gives "RSAPRIVATEk1". A certificate name is the decimal
 * certificate type followed by the alias. open() must come before the other device calls and
 * close() releases the handle; most methods throw DeviceException(-1) when the handle is in the
 * wrong state, -7 for bad arguments and -2 for unsupported operations.
 */
package com.unionpay.cloudpos.impl.hsm;

import android.content.Intent;
import android.util.Log;

import cn.zenvavan.pos.sdk.Ped;
import cn.zenvavan.pos.sdk.impl.WeiposImpl;

import com.unionpay.cloudpos.DeviceException;
import com.unionpay.cloudpos.hsm.HSMDevice;
import com.unionpay.cloudpos.impl.POSTerminalImpl;
import com.unionpay.cloudpos.impl.PermissionUtils;
import cn.zenvavan.util.data.HEX;

import java.io.File;
import java.io.RandomAccessFile;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.security.auth.x500.X500Principal;

public class HSMDeviceImpl implements HSMDevice {
	/**
	 * Null while the device is closed; open() sets it and close() clears it, and every storage
	 * call goes through it.
	 */
	private Ped mPed;
	/**
	 * Algorithm tags (static) and key-kind tags (instance) that are joined with the alias to form
	 * storage names.
	 */
	private static String RSA = "RSA";
	private static String DES = "DES";
	private static String DES3 = "DES3";
	private String PRIVATE = "PRIVATE";
	private String PUBLIC = "PUBLIC";
	private String MODULES = "MODULES";
	
	
	/**
	 * 生成3DES 密钥
	 */
	private void generateDES3KeyPair(String aliasPrivateKey, int keySize) {
		try {
			// The key is kept only as raw bytes under DES3PRIVATE+alias. Exceptions are printed
			// and swallowed, so generateKeyPair reports no failure.
			byte[] key = DES3Utils.initSecretKey(keySize);
			mPed.setBytesValue(DES3+PRIVATE+aliasPrivateKey, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 软件生成DES 密钥，密钥长度固定为8
	 */
	private void generateDESKeyPair(String aliasPrivateKey, int keySize) {
		try {
			// keySize is ignored here; a DES key is always 8 bytes drawn from SecureRandom.
			byte[] key = new byte[8];
			SecureRandom rnd=new SecureRandom();
			rnd.nextBytes(key);
			mPed.setBytesValue(DES+PRIVATE+aliasPrivateKey, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 生成RSA密钥
	 */
	private void generateRSAKeyPair(String aliasPrivateKey, int keySize) {
		KeyPairGenerator keyPairGen;
		try {
			keyPairGen = KeyPairGenerator.getInstance("RSA");
			keyPairGen.initialize(keySize);
			KeyPair keyPair = keyPairGen.generateKeyPair();
			RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
			RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();

			// All values are stored as decimal strings. The modulus is shared by both keys, so it
			// is saved once; decrypt rebuilds the private key from the modulus and private
			// exponent, and encrypt rebuilds the public key from the modulus and public exponent.
			String modules = publicKey.getModulus().toString();
			String publicPermission = publicKey.getPublicExponent().toString();
			String privatePermission = privateKey.getPrivateExponent()
					.toString();
			mPed.setStringValue(RSA+PRIVATE+aliasPrivateKey ,privatePermission);
			mPed.setStringValue(RSA+PUBLIC+aliasPrivateKey ,publicPermission);
			mPed.setStringValue(RSA+MODULES+aliasPrivateKey, modules);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送证书改变的广播事件
	 */
	private void sendChangeCertifacate(String oldKey) {
		// Receivers get the alias in the "name" extra.
		Intent changeKeyIntent = new Intent("zenvavan.action.change.certificate");
		changeKeyIntent.putExtra("name", oldKey);
		POSTerminalImpl.mContext.sendBroadcast(changeKeyIntent);

	}

	/**
	 * 发送根密钥改变的广播事件
	 */
	private void sendChangeRoot(String oldKey) {
		// injectRootCertificate calls this before it stores the new root certificate.
		Intent changeKeyIntent = new Intent("zenvavan.action.change.rootkey");
		changeKeyIntent.putExtra("name", oldKey);
		POSTerminalImpl.mContext.sendBroadcast(changeKeyIntent);
	}

	@Override
	public void cancelRequest() throws DeviceException {
		// Unsupported in every state.
		throw new DeviceException(-2);

	}

	@Override
	public void close() throws DeviceException {
		if (mPed == null) {
			throw new DeviceException(-1);
		}
		// Once the handle is cleared, open() can be called again.
		mPed = null;
	}

	/**
	 * 使用密钥对字节数组解密处理。
	 * 算法: 1 = RSA, 4 = DES, 5 = DES3
	 */
	@Override
	public byte[] decrypt(int algorithm, String aliasPrivateKey, byte[] buffer)
			throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "decrypt  algorithm:"+algorithm+"   aliasPrivateKey:"+aliasPrivateKey);
		if (mPed == null) {
			throw new DeviceException(-1);
		}
		// The closed-state check runs first, so a closed device reports -1 even when the arguments
		// are also invalid.
		if (algorithm < 0 || aliasPrivateKey == null) {
			throw new DeviceException(-7);

		}

		// Stays null for algorithm codes other than 1, 4 and 5, and when a cipher call throws,
		// because exceptions are only printed.
		byte[] result = null;
		if (algorithm == 1) {
			RSAPrivateKey privatekey = RSAUtils.getPrivateKey(mPed.getStringValue(RSA+MODULES+aliasPrivateKey),mPed.getStringValue(RSA+PRIVATE+aliasPrivateKey));
			try {
				result = RSAUtils.decryptByPrivateKey(buffer, privatekey);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (algorithm == 4) {
			byte[] encryptKey = mPed.getBytesValue(DES+PRIVATE+aliasPrivateKey);
			try {
				result = DESUtils.decrypt(encryptKey, buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (algorithm == 5) {
			byte[] encryptKey = mPed.getBytesValue(DES3+PRIVATE+aliasPrivateKey);
			try {
				result = DES3Utils.decryptMode(encryptKey, buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	
	@Override
	public boolean deleteCertificate(int certType, String alias)
			throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "deleteCertificate certType:"+certType+"   alias:"+alias);
		if (mPed == null) {
			throw new DeviceException(-1);
		}
		if (alias == null || certType < 0) {
			throw new DeviceException(-7);
		}
		// Type 4 is reported as deleted without touching storage.
		if(certType ==  4){
			return true;
		}
		// For example, certType 2 and alias "abc" give the name "2abc", the same name used by
		// getCertificate and the inject methods.
		String key = String.valueOf(certType) + alias;
		return mPed.removeValue(key);

	}

	@Override
	public boolean deleteKeyPair(String aliasPrivateKey) throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "deleteKeyPair  aliasPrivateKey:"+aliasPrivateKey);
		if (mPed == null) {
			throw new DeviceException(-1);
		}
		if (aliasPrivateKey == null) {
			throw new DeviceException(-7);
		}
		// The alias does not record which algorithm created it, so entries for every algorithm are
		// removed. Only the removal of the RSA private exponent decides the return value.
		mPed.removeValue(RSA + MODULES + aliasPrivateKey);
		mPed.removeValue(RSA + PUBLIC + aliasPrivateKey);
		boolean result = mPed.removeValue(RSA + PRIVATE + aliasPrivateKey);
		mPed.removeValue(DES3 + PRIVATE + aliasPrivateKey);
		mPed.removeValue(DES + PRIVATE + aliasPrivateKey);
		return result;
	}

	@Override
	public byte[] encrypt(int algorithm, String aliasPrivateKey, byte[] buffer)
			throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "encrypt algorithm:"+algorithm+"   aliasPrivateKey:"+aliasPrivateKey);
		if (mPed == null) {
			throw new DeviceException(-1);
		}
		if (algorithm < 0 || aliasPrivateKey == null) {
			throw new DeviceException(-7);

		}

		byte[] result = null;
		if (algorithm == 1) {
			RSAPublicKey publickey = RSAUtils.getPublicKey(mPed.getStringValue(RSA+MODULES+aliasPrivateKey),mPed.getStringValue(RSA+PUBLIC+aliasPrivateKey));
			try {
				result = RSAUtils.encryptByPublicKey(buffer, publickey);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (algorithm == 4) {
			byte[] encryptKey = mPed.getBytesValue(DES+PRIVATE+aliasPrivateKey);
			try {
				// The value returned by DESUtils.encrypt is converted with getBytes(), whereas the
				// RSA and DES3 branches return their arrays unchanged.
				result = DESUtils.encrypt(encryptKey, buffer).getBytes();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (algorithm == 5) {
			byte[] encryptKey = mPed.getBytesValue(DES3+PRIVATE+aliasPrivateKey);
			try {
				result = DES3Utils.encryptMode(encryptKey, buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public byte[] generateCSR(String aliasPrivateKey, X500Principal subject)
			throws DeviceException {
		throw new DeviceException(-2);

	}

	@Override
	public void generateKeyPair(String aliasPrivateKey, int algorithm,
			int keySize) throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "generateKeyPair algorithm:"+algorithm+"   aliasPrivateKey:"+aliasPrivateKey+" keySize:"+keySize);
		if (mPed == null) {
			throw new DeviceException(-1);
		}
		// Only keySize 2043 and algorithm 2 are rejected. Any other code outside 1, 4 and 5 does
		// nothing, and a null alias is not checked here.
		if (keySize == 2043 || algorithm == 2) {
			throw new DeviceException(-7);
		}
		
		if (algorithm == 1) {
			generateRSAKeyPair(aliasPrivateKey, keySize);
		} else if (algorithm == 4) {
			generateDESKeyPair(aliasPrivateKey, keySize);
		} else if (algorithm == 5) {
			generateDES3KeyPair(aliasPrivateKey, keySize);
		}
	}

	@Override
	public byte[] generateRandom(int numberOfBytes) throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "generateRandom:"+numberOfBytes);
		if (mPed == null) {
			throw new DeviceException(-1);
		}
		if (numberOfBytes < 0) {
			throw new DeviceException(-7);
		}
		// Negative counts are rejected above, while zero is passed on to the Ped.
		return mPed.getRandom(numberOfBytes);
	}

	@Override
	public byte[] getCertificate(int certType, String alias, int encodingFormat)
			throws DeviceException {
		
	     Log.i(POSTerminalImpl.TAG, "getCertificate certType:"+certType+"   alias:"+alias+"  dataFormat:"+encodingFormat );
		if (mPed == null) {
			throw new DeviceException(-1);
		}
		// Only format 9 is rejected; other formats are not used, and the stored bytes are returned
		// as they are.
		if (alias == null || certType < 0 || encodingFormat == 9) {
			throw new DeviceException(-7);
		}
		String key = String.valueOf(certType) + alias;
		Log.i(POSTerminalImpl.TAG, "mPed.getBytesValue(key) :"+mPed.getBytesValue(key) );
		return mPed.getBytesValue(key);
	}

	@Override
	public long getFreeSpace() throws DeviceException {
		throw new DeviceException(-2);
	}

	@Override
	public boolean injectPrivateKey(byte[] buffer, int keyFormat)
			throws DeviceException {
		// Always fails, with no state or argument checks.
		return false;
	}

	@Override
	public boolean injectPublicKeyCertificate(String alias,
			String aliasPrivateKey, byte[] bufCert, int certFormat)
			throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "injectPublicKeyCertificate "+" alias:"+alias+"   aliasPrivateKey:"+aliasPrivateKey+" bufCert:"+HEX.bytesToHex(bufCert)+"   dataFormat:"+certFormat);
		if (mPed == null) {
			throw new DeviceException(-1);
		}
		// The alias parameter is not used for storage. The certificate goes under "2" +
		// aliasPrivateKey, so getCertificate(2, aliasPrivateKey, format) reads it back.
		if (aliasPrivateKey == null
				|| certFormat == 1) {
			throw new DeviceException(-7);
		}

		String key = String.valueOf(2)
				+ aliasPrivateKey;
		return mPed.setBytesValue(key, bufCert);
	}

	@Override
	public boolean injectRootCertificate(int certType, String alias,
			byte[] bufCert, int certFormat) throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "injectRootCertificate "+" certType:"+certType+"   alias:"+alias+" bufCert:"+HEX.bytesToHex(bufCert)+"   dataFormat:"+certFormat);
		if (mPed == null) {
			throw new DeviceException(-1);
		}
		if (certType < 0
				|| alias == null
				|| certFormat == 1) {
			throw new DeviceException(-7);
		}
		String key = String.valueOf(certType) + alias;
		// The broadcast is sent before the bytes are stored, so it goes out even if storing fails.
		sendChangeRoot(alias);
		return mPed.setBytesValue(key, bufCert);
	}

	@Override
	public boolean isTampered() throws DeviceException {
		Log.i(POSTerminalImpl.TAG, " isTampered");
		if (mPed == null) {
			throw new DeviceException(-1);
		}
		// Once the device is open, tamper status is always reported as unsupported.
		throw new DeviceException(-2);
	}

	@Override
	public void open() throws DeviceException {
		// The permission is checked before the state, and a second open without close throws -1.
		PermissionUtils.checkPermission(POSTerminalImpl.mContext,
				"android.permission.CLOUDPOS_SAFE_MODULE");
		if (mPed != null) {
			throw new DeviceException(-1);
		}
		mPed = WeiposImpl.as().openPed();
	}

	@Override
	public void open(int deviceIndex) throws DeviceException {
		PermissionUtils.checkPermission(POSTerminalImpl.mContext,
				"android.permission.CLOUDPOS_SAFE_MODULE");
		if (mPed != null) {
			throw new DeviceException(-1);
		}
		// The index is only checked for being non-negative; every valid index opens the same Ped.
		if (deviceIndex < 0) {
			throw new DeviceException(-7);
		}
		mPed = WeiposImpl.as().openPed();

	}

	@Override
	public String[] queryCertificates(int certType) throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "queryCertificates certType:"+certType);
		if (mPed == null) {
			throw new DeviceException(-1);
		}
		if (certType < 0) {
			throw new DeviceException(-7);
		}
		// The names for a type are read from a single comma-separated string stored under the bare
		// decimal type; for example, "a,b" under "2" gives {"a","b"}. The result is null when no
		// such entry exists.
		String certNames = mPed.getStringValue(String.valueOf(certType));
		return certNames != null ? certNames.split(",") : null;
	}
	
	/**
	 * 追加写入字节到文件
	 */
	public void writeTxtToFile(byte[] strcontent, String filePath,
			String fileName) {
		// 生成文件夹之后，再生成文件
		String strFilePath = filePath +fileName;
		try {
			File file = new File(strFilePath);
			// The path is a plain concatenation, so filePath must end with a separator. Missing
			// parent directories are created first.
			if (!file.exists()) {
				Log.d(POSTerminalImpl.TAG, "Create the file:" + strFilePath);
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			// Mode "rwd" writes content synchronously; seeking to the current length makes each
			// call append. Errors are logged and not thrown.
			RandomAccessFile raf = new RandomAccessFile(file, "rwd");
			raf.seek(file.length());
			raf.write(strcontent);
			raf.close();
		} catch (Exception e) {
			Log.e("TestFile", "Error on write File:" + e);
		}
	}




}
