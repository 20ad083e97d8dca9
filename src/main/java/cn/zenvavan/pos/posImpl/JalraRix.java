/*
 * Concrete HuaShi-backed terminal: it sends request bytes to the configured Server, persists
 * terminal parameters to params.bin, and holds the working keys PIK, MAK and ADK used for PIN
 * blocks, MACs and data encryption. setParam can hand a hex main key to HuaShiJni at index 1.
 * setWorkKey then turns the received work keys into usable keys through HuaShiJni.decrypt, and it
 * must run before encrypt or PIN encryption can find a key. The working keys are static and shared
 * by all instances. The nested HuashiJNIUtil tracks master-key presence through a key1.bin file.
 */
package cn.zenvavan.pos.posImpl;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.Log;

import cn.zenvavan.pay.PayException;
import cn.zenvavan.pay.UnionPay.CardInfo;
import com.jalrarix.pay.UnionPay.PosConfig;
import cn.zenvavan.pay.UnionPay.channel.HuaShiJni;
import cn.zenvavan.pay.Util;
import cn.zenvavan.util.data.DES;
import com.jalrarix.poscore.util.Files;
import cn.zenvavan.util.data.HEX;
import cn.zenvavan.util.data.LEDataOutputStream;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

@TargetApi(9)
public class JalraRix extends IJalraRix {

	public JalraRix(Context context,PosConfig conf) throws IOException{
		super(context,conf);
	}
	private String getFilePath() {
		return newFilePath;
	}
	
	private static byte[] pik, mak, adk;

	@Override
	public byte[] sendData(byte[] data) {
		// Requests go to the Server entry from PosConfig. Any network failure becomes an unchecked
		// RuntimeException that carries only the message, not the original exception.
		String server = conf.getConfig("Server");
		try {
			return Util.doNet(server, data);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e.getLocalizedMessage());
		}
	}

	public PosConfig getConfig() {
		return conf;
	}
	
	public void setParam(String key, String value) {
		map.put(key, value);
		// Every change rewrites the whole file.
		writeParams();
	}
	
	private void writeParams() {
		HashMap<String, String> params = new HashMap<String, String>(map);
		// MainKey is stripped, so it is never persisted here; only setParam(HashMap) passes it on,
		// to HuaShiJni.
		params.remove("MainKey");
		LEDataOutputStream out = new LEDataOutputStream();
		out.writeObject(params);
		writeFile("params.bin", out.toByteArray());
	}

	public void setParam(HashMap<String, String> aMap) {
		map.putAll(aMap);
		writeParams();
		String mainKey = aMap.get("MainKey");
		if (mainKey!=null){
			// The hex main key is installed at SetKey_Index_MainKey, which is 1, the same index
			// getKey(byte[]) decrypts with.
			HuaShiJni.setKey(HuashiJNIUtil.SetKey_Index_MainKey, HEX.hexToBytes(mainKey));
		}
	}

	@Override
	public byte[] readFile(String fileName) {
		String filePath = getFilePath();
		File file = new File(filePath,fileName);
		// These files live directly under newFilePath, not in the keyfile subdirectory handed to
		// HuaShiJni.
		return Files.readFile(file);
	}

	@Override
	public void writeFile(String fileName, byte[] data) {
		String filePath = getFilePath();
		File file = new File(filePath,fileName);
		Files.writeFile(file, data);
	}
	
	public void setWorkKey(HashMap<String, byte[]> params) throws PayException {
		System.out.println("setWorkKey start ");
		try {
			// Keys are replaced one at a time, so if a later one fails, the earlier ones already
			// hold their new values. A missing entry sets that key to null.
			pik = getKey(params.get("PIK"));
			mak = getKey(params.get("MAK"));
			adk = getKey(params.get("ADK"));
		} catch (Exception e) {
			throw new PayException(e.getMessage(), e);
		}

	}
	
	public byte[] mac(byte[] data) throws PayException {
		System.out.println("mac :" + (mak != null));
		// HuaShi and every unlisted channel use yinlianMac; only TongLian uses tongLianMac. Both
		// use the MAK set by setWorkKey.
		if ("HuaShi".equals(Channel)) {
			return Util.yinlianMac(data, mak);
		} else if ("TongLian".equals(Channel)) {
			return Util.tongLianMac(data, mak);
		} else {
			return Util.yinlianMac(data, mak);
		}
	}

	public boolean isHasMak(){
		return mak!=null;
	}
	@Override
	public byte[] encrypt(byte[] data, String channel) throws PayException {
		// Here channel names a key (PIK, MAK or ADK); any other name, or a key not yet set, fails
		// with PayException.
		byte[] key = getKey(channel);
		try {
			if (key == null)
				throw new IllegalStateException("no key for " + channel);
			return DES.autoEncrypt(key, data);
		} catch (Exception e) {
			throw new PayException(e.getMessage(), e);
		}
	}

	private byte[] getKey(String channel) {
		if ("PIK".equals(channel)) {
			return pik;
		} else if ("MAK".equals(channel)) {
			return mak;
		} else if ("ADK".equals(channel)) {
			return adk;

		} else {
			return null;
		}
	}

	

	private byte[] getKey(byte[] data) throws Exception {
		if (data == null)
			return null;
		// For a 20-byte key the last four bytes are dropped, keeping 16.
		if (data.length == 20) {
			data = Arrays.copyOf(data, 16);
		}
		if (data.length == 16) {
			// 后8字节全为0时按单倍长密钥处理
			int i = 8;
			// For example, 16 bytes whose second half is zero leave the loop with i at 16 and are
			// cut to their first 8 bytes. Any nonzero byte stops the loop early and keeps all 16.
			for (; i < 16; i++) {
				if (data[i] != 0)
					break;
			}
			if (i >= 16) {
				data = Arrays.copyOf(data, 8);
			}
		}
		// Decryption uses index 1, the value of SetKey_Index_MainKey under which setParam stores
		// the main key.
		return HuaShiJni.decrypt(1, data);
	}

	public CardInfo encrypt(CardInfo card) {
		// Changes are made to card.clone() instead of the argument.
		card = card.clone();
		// Track 2, track 3 and the PAN have '=' replaced with 'D' before the PIN block is built,
		// so pin2pan sees the replaced form.
		if (card.magneticCardData2 != null)
			card.magneticCardData2 = card.magneticCardData2.replace('=', 'D');
		if (card.magneticCardData3 != null)
			card.magneticCardData3 = card.magneticCardData3.replace('=', 'D');
		if (card.pan != null) {
			card.pan = card.pan.replace('=', 'D');
		}
		// For TongLian the PIN is left as given; every other channel turns it into a PIK-encrypted
		// hex block.
		if (!"TongLian".equals(Channel)) {
			if (card.pin != null) {
				// Track 2 is preferred over the PAN for the PIN block; if neither is present, the
				// PIN stays unchanged.
				if (card.magneticCardData2 != null) {
					byte data[] = Util.pin2pan(card.pin, card.magneticCardData2);
					try {
						if (pik == null)
							throw new IllegalStateException("PIK not loaded");
						data = DES.autoEncrypt(pik, data);
					} catch (Exception e) {
						// Failures become unchecked exceptions, since this method declares no
						// checked exception.
						throw new RuntimeException(e);
					}
					card.pin = HEX.bytesToHex(data);
				} else if (card.pan != null) {
					byte data[] = Util.pin2pan(card.pin, card.pan);
					try {
						if (pik == null)
							throw new IllegalStateException("PIK not loaded");
						data = DES.autoEncrypt(pik, data);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
					card.pin = HEX.bytesToHex(data);
				}
			}
		}
		return card;
	}

	public byte[] decrypt(byte[] data, String channel) throws PayException {
		byte[] key = getKey(channel);
		try {
			// Unlike encrypt, there is no explicit null check on the key here; any exception from
			// DES.autoDecrypt is wrapped in PayException.
			return DES.autoDecrypt(key, data);
		} catch (Exception e) {
			throw new PayException(e.getMessage(), e);
		}
	}

	public static void main(String[] args) {
		// A standalone check that prints the hex PIN block for a sample PIN and card number.
		byte[] data = Util.pin2pan("123456", "6200000000000000001");
		try {
			data = DES.autoEncrypt(HEX.hexToBytes("0000000000000000"), data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println(HEX.bytesToHex(data));

	}
	public static class HuashiJNIUtil {

	    public static final int SetKey_Index_MainKey = 1;   //主密钥索引


	    /**
	     * Calling getHuaShiMainKeyCacheFile also creates the keyfile directory and its empty key
	     * file if they are absent; the master key file is key1.bin in that directory.
	     */
	    private static File getMasterKeyFile(Context context)throws IOException {
			File file = new File(getHuaShiMainKeyCacheFile(context));
	        return new File(file,"key" + SetKey_Index_MainKey + ".bin");
	    }

		public static boolean isHasMainKey(Context context) throws IOException {
	        File keyFile = getMasterKeyFile(context);
	        System.out.println("isHasMainKey keyFile:"+keyFile +",exists:" + keyFile.exists());
	        // Only the file's existence is checked, not its content.
	        return keyFile.exists();
	    }

	    public static void delMasterKey(Context context)throws IOException {
	        File keyFile = getMasterKeyFile(context);
	        if (keyFile.exists()){
	        	// A missing file is simply skipped.
	        	keyFile.delete();
	        }
	    }
	}
	
	@Override
	public String getOperator() {
		// This reads the same static field as the base class, so it returns the same value.
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}
	@Override
	public boolean isHasMasterKey(Context context) throws IOException {
		Log.i(Tag, "isHasMasterKey");
		return HuashiJNIUtil.isHasMainKey(context);
	}
	@Override
	public void onMasterKeyDownSuccess(Context context) {
		// This only logs; nothing else is recorded on success.
		Log.i(Tag, "onMasterKeyDownSuccess");
	}
	@Override
	public void delMasterKey(Context context)throws IOException {
		Log.i(Tag, "isHasMasterKey");
		HuashiJNIUtil.delMasterKey(context);
	}
	
}
