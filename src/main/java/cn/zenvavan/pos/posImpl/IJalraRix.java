/*
 * Base class for the POS channel; it sets up the shared HuaShi native layer and the terminal
 * parameters. Construction creates the key-cache directory, initializes HuaShiJni with it, then
 * loads a saved parameter map from params.bin through the subclass's readFile. Parameter lookups
 * check that loaded map before the channel's PosConfig, and serial and batch numbers come from
 * SDUtil storage. Subclasses supply the file I/O and the master-key handling.
 */
package cn.zenvavan.pos.posImpl;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import cn.zenvavan.pay.UnionPay.IPos;
import com.jalrarix.pay.UnionPay.PosConfig;
import cn.zenvavan.pay.UnionPay.channel.HuaShiJni;
import cn.zenvavan.pay.Util;
import cn.zenvavan.pos.action.util.SDUtil;
import com.jalrarix.poscore.util.LEDataInputStream;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

@TargetApi(9)
public abstract class IJalraRix implements IPos {
	/**
	 * This field is static, so each new instance overwrites it with its own class name for every
	 * instance.
	 */
	protected static String Tag;
	/**
	 * This field is static, so an operator set through any instance is seen by all instances.
	 */
	protected  static String operator = null;
	public static final String newFilePath = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/cashier/files/huashi";
	protected final Context context ; 
	protected final String Channel; 

	protected String filePre; 

	protected final PosConfig conf;

	protected HashMap<String, String> map = new HashMap<String, String>();

	private long number;

	public IJalraRix(Context context, PosConfig conf) throws IOException {
		Tag = getClass().getName();
		number = System.currentTimeMillis();
		// SDUtil must be initialized before getNumber and getBatchNo read from it.
		SDUtil.init(context);
		this.context = context;
		this.conf = conf;
		this.Channel = conf.getConfig("Channel");
		filePre = getHuaShiMainKeyCacheFile(context);

		Log.i(Tag, "HuaShiJni init -->" + filePre);
		HuaShiJni.init(filePre);

		try {
			// readFile is dispatched to the subclass before the subclass constructor body runs, so
			// an override must not depend on subclass instance fields.
			byte[] bs = readFile("params.bin");
			Log.i(Tag, "IJalraRix bs -->" + bs);
			if (bs != null) {
				HashMap<String, String> readMap = (HashMap<String, String>) new LEDataInputStream(bs)
				.readObject();
				Log.i(Tag, "IJalraRix map -->" + map);
				// Loaded values are merged into map. If reading or parsing throws, the exception
				// is only printed, map stays empty and lookups fall back to conf.
				map.putAll(readMap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static final String getHuaShiMainKeyCacheFile(Context context)
			throws IOException {
		
		// This directory is returned with a trailing slash; if the empty file named key is absent,
		// it is created alongside as a side effect of the call.
		String filePath = newFilePath + "/pos/huashi/keyfile/";
		File file = new File(filePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		
		File keyFile = new File(file, "key");
		if (!keyFile.exists()) {
			keyFile.createNewFile();
		}
		
		return filePath;
	}
	
	protected String getValue(String key) {
		// Values from params.bin or setParam take precedence over PosConfig; otherwise the result
		// is whatever conf returns.
		String v = map.get(key);
		if (v == null){
			return conf.getConfig(key);
		}
		return v;
	}

	public String getMerchantName() {
		return getValue("MerchantName");
	}

	public String getMerchantNo() {
		return getValue("MerchantNo");
	}
	
	
	public abstract boolean isHasMasterKey(Context context) throws IOException;
	
	public abstract void onMasterKeyDownSuccess(Context context) throws IOException;
	
	public abstract void delMasterKey(Context context) throws IOException;

	public String getNumber() {
		// 流水号
		int num = SDUtil.getHuaShiOrderNumber();
		String orderNo = Util.to(num, 6);
		// The next number is stored before returning, so every call uses up one serial: a stored
		// 41 returns Util.to(41, 6) and leaves 42.
		SDUtil.saveHuaShiOrderNumber(num+1);
		return orderNo;
	}

	public String getBatchNo() {
		return SDUtil.getHuashiBatchNumber();
	}

	public String getTerminalNo() {
		return getValue("TerminalNo");
	}

	public String getOperator() {
		return operator;
	}
	
	public void setOperator(String operator) {
		// This assigns the static field through this, which changes the operator for every
		// instance.
		this.operator = operator;
	}

}
