package cn.zenvavan.nfc.cpu;

import cn.zenvavan.util.data.HEX;

import android.nfc.tech.IsoDep;

import cn.zenvavan.nfc.cpu.CpuCard.CmdResult;

/**
 * Builds each card command as hex text and sends it through doCmd(String). A subclass only
 * supplies the byte-level doCmd that talks to the card.
 */
public abstract class AAdpuDev {
	/**
	 * 发送命令接口
	 * 
	 * @param cmd
	 *            命令
	 * @return CmdResult <br>
	 *         StatusWord 状态码 <br>
	 *         rdata 返回的数据
	 * @throws CpuCardException
	 */
	public abstract CmdResult doCmd(byte[] cmd) throws CpuCardException;

	/**
	 * 发送命令接口(字符串形式命令)
	 * 
	 * @param cmd
	 *            命令
	 * @return CmdResult <br>
	 *         StatusWord 状态码 <br>
	 *         rdata 返回的数据
	 * @throws CpuCardException
	 */
	public CmdResult doCmd(String cmd) throws CpuCardException {
		System.out.println("send cmd:" + cmd);
		// Commands are written as hex text and converted to bytes before sending.
		return doCmd(HEX.hexToBytes(cmd));
	}

	/** 清空当前目录 */
	public void clearDirectory(IsoDep cMifare) throws CpuCardException {
		String cmd = "800E000000";

		CmdResult ret = doCmd(cmd);
		ret.check(0x9000);

	}

	public byte[] getHistoricalBytes(IsoDep cMifare) {
		return cMifare.getHistoricalBytes();
	}

	/**
	 * 按文件标识选择文件
	 * 
	 * @param fileid
	 *            DF，EF的FID
	 * @throws CpuCardException
	 */
	public byte[] selectFile(int fileid) throws CpuCardException {
		String cmd = "00A4000002";
		// The FID goes in as two bytes after Lc 02, for example 3F00 for the MF.
		cmd += HEX.toBeHex(fileid, 2);

		CmdResult ret = doCmd(cmd);
		ret.check(0x9000);
		return ret.rdata;
	}

	/**
	 * 按名字选择某个文件
	 * 
	 * @param filename
	 *            文件名
	 * @return
	 * @throws CpuCardException
	 */
	public byte[] selectFile(byte[] filename) throws CpuCardException {
		String cmd = "00A40400";
		// Lc is the name length in a single byte, followed by the name itself.
		cmd += HEX.toBeHex(filename.length, 1);
		cmd += HEX.bytesToHex(filename);

		CmdResult ret = doCmd(cmd);
		ret.check(0x9000);
		return ret.rdata;
	}

	/**
	 * The name is sent as its UTF-8 bytes.
	 */
	public byte[] selectFile(String filename) throws CpuCardException {
		byte[] fn = null;
		try {
			fn = filename.getBytes("UTF8");
		} catch (Exception e) {
		}
		return selectFile(fn);
	}

	/**
	 * 取响应数据
	 * 
	 * @param msgs
	 *            指定的长度
	 * @return
	 * @throws CpuCardException
	 */
	public CmdResult getRespose(int msgs) throws CpuCardException {
		// Unlike the other commands, the status word is not checked here, so the caller must
		// inspect the returned result.
		String cmd = "00C00000";
		cmd += HEX.toBeHex(msgs, 1);

		return doCmd(cmd);
	}

	/**
	 * 创建一个文件夹
	 * 
	 * @param fileid
	 *            文件ID(MF:3F00,DF1:1000,DF2:2000...)
	 * @param msgs
	 *            最大消息文件个数，默认256
	 * @throws CpuCardException
	 */
	public void createDirectory(int fileid, int msgs) throws CpuCardException {
		// Zero or negative means 0x100, written as two bytes.
		if (msgs <= 0) {
			msgs = 0x100;
		}

		String cmd = "80E0";
		cmd += HEX.toBeHex(fileid, 2);
		cmd += "08"; // 类型
		cmd += "38"; // STATUS
		cmd += HEX.toBeHex(msgs, 2);
		cmd += "F0F0FFFFFF";

		CmdResult ret = doCmd(cmd);
		ret.check(0x9000);
	}

	/**
	 * 创建一个二进制(透明)文件并写入内容
	 * 
	 * @param id
	 *            0x00~0x1F文件ID
	 * @param filename
	 *            文件内容，其长度即文件长度
	 * @throws CpuCardException
	 */
	public void createBinFile(int id, byte[] filename) throws CpuCardException {

		String cmd = "80E000";
		cmd += HEX.toBeHex(id, 1);
		cmd += "07"; // 访问权
		cmd += "28"; // STATUS
		cmd += "00";
		// The same length is used for the write below, so the file is sized exactly to its
		// content.
		cmd += HEX.toBeHex(filename.length, 1); // 文件长度
		cmd += "00F0FFFF";

		CmdResult ret = doCmd(cmd);
		ret.check(0x9000);

		// 写入内容
		id += 0x80;

		cmd = "00D6";
		cmd += HEX.toBeHex(id, 1);
		cmd += "00";
		cmd += HEX.toBeHex(filename.length, 1); // 文件长度
		cmd += HEX.bytesToHex(filename);

		ret = doCmd(cmd);
		ret.check(0x9000);
	}

	/**
	 * 读取二进制文件内容
	 * 
	 * @param msgs
	 *            0x00~0x1F文件ID
	 * @param filelen
	 *            读取长度(字节)
	 * @throws CpuCardException
	 */
	public byte[] readBinFile(int msgs, int filelen) throws CpuCardException {
		// 读取文件内容
		String cmd = "00B0";
		// Same short file identifier addressing as the write: for example, 0x03 becomes P1 0x83.
		// filelen is a single-byte Le.
		msgs += 0x80;
		cmd += HEX.toBeHex(msgs, 1);
		cmd += "00";
		cmd += HEX.toBeHex(filelen, 1);

		CmdResult ret = doCmd(cmd);
		ret.check(0x9000);
		return ret.rdata;
	}

	/**
	 * 读取创建一个记录/循环文件. 记录的读取和写入是以记录为单元，不能读取部分的数据
	 * 
	 * @param sfi
	 *            0x1ff 0x00~0x1F文件ID
	 * @param recorde
	 *            记录标识 记录序号（0x01~0xff）
	 * @throws CpuCardException
	 */
	public byte[] readRecorde(int sfi, int recorde) throws CpuCardException {
		// 读取文件内容
		String cmd = "00B2";
		cmd += HEX.toBeHex(recorde, 1);
		// P2 is the SFI shifted left 3 bits with 4 in the low bits, so P1 is a record number. For
		// example, sfi 1 gives 0x0C.
		cmd += HEX.toBeHex(((sfi <<3 ) | 4), 1);
		cmd += "00";

		CmdResult ret = doCmd(cmd);
		ret.check(0x9000);
		return ret.rdata;
	}
	/**
	 * 银联记录文件读取一个记录,sfi不需要左移3位
	 * @param sfi
	 * @param recorde
	 * @return
	 * @throws CpuCardException
	 */
	public byte[] readRecorde_unipay(int sfi, int recorde) throws CpuCardException {
		// 读取文件内容
		String cmd = "00B2";
		cmd += HEX.toBeHex(recorde, 1);
		// The caller passes the SFI already shifted. For example, 0x0C stays 0x0C after OR with 4.
		cmd += HEX.toBeHex((sfi  | 4), 1);
		cmd += "00";

		CmdResult ret = doCmd(cmd);
		ret.check(0x9000);
		return ret.rdata;
	}


	/**
	 * 创建一个密钥文件,idle之前无文件，则类型为密钥文件
	 * 
	 * @param len
	 *            文件长度，小于等于0时默认0x50
	 * @throws CpuCardException
	 */
	public void createKeyFile(int len) throws CpuCardException {
		String cmd = "80E0000007";
		cmd += "3F";
		// Zero or negative length falls back to 0x50.
		if (len <= 0) {
			cmd += HEX.toBeHex(0x50, 2);
		} else {
			cmd += HEX.toBeHex(len, 2);
		}
		cmd += "FFF0FFFF";

		CmdResult ret = doCmd(cmd);
		ret.check(0x9000);
	}

	/**
	 * 添加一个密钥（其片指定功能密钥） ；TODO:laster select before call;
	 * 
	 * @param aucKeyMsg
	 * @throws CpuCardException
	 */
	public void addMainKey(byte[] aucKeyMsg) throws CpuCardException {
		addExternalAuthenticationKey(1, aucKeyMsg);
	}

	public void addExternalAuthenticationKey(int keyid, byte[] aucKeyMsg)
			throws CpuCardException {
		// Only 8- or 16-byte keys are accepted; any other length throws error code 8 before
		// anything is sent.
		if (aucKeyMsg.length != 8 && aucKeyMsg.length != 16)
			throw new CpuCardException(8);

		String cmd = "80D401";
		cmd += HEX.toBeHex(keyid, 1);
		// Lc covers the 5 header bytes plus the key. A 16-byte key gives 0x15.
		cmd += HEX.toBeHex(5 + aucKeyMsg.length, 1);
		cmd += "39F0F0FFFF";
		cmd += HEX.bytesToHex(aucKeyMsg);

		CmdResult ret = doCmd(cmd);
		ret.check(0x9000);

	}

	/**
	 * 添加一个密钥（其片指定功能密钥） ；TODO:laster select before call;
	 * 
	 * @param aucKeyMsg
	 * @throws CpuCardException
	 */
	public void addDesEncryptKey(int keyid, byte[] aucKeyMsg)
			throws CpuCardException {
		if (aucKeyMsg.length != 8 && aucKeyMsg.length != 16)
			throw new CpuCardException(8);
		// $keyid :指定的密钥标识
		String cmd = "80D401";
		cmd += HEX.toBeHex(keyid, 1);
		cmd += HEX.toBeHex(5 + aucKeyMsg.length, 1);
		cmd += "30F0F00101";
		cmd += HEX.bytesToHex(aucKeyMsg);

		CmdResult ret = doCmd(cmd);
		ret.check(0x9000);

	}

	public void addDesDecryptKey(int keyid, byte[] aucKeyMsg)
			throws CpuCardException {
		if (aucKeyMsg.length != 8 && aucKeyMsg.length != 16)
			throw new CpuCardException(8);

		String cmd = "80D401";
		cmd += HEX.toBeHex(keyid, 1);
		cmd += HEX.toBeHex(5 + aucKeyMsg.length, 1);
		cmd += "31F0F00101";
		cmd += HEX.bytesToHex(aucKeyMsg);

		CmdResult ret = doCmd(cmd);
		ret.check(0x9000);

	}

	public void setExternalAuthenticationKey(int keyid, byte[] aucKeyMsg)
			throws CpuCardException {

		if (aucKeyMsg.length != 8 && aucKeyMsg.length != 16)
			throw new CpuCardException(8);

		// Unlike the add methods, there is no 5-byte key header, so Lc is the key length alone.
		String cmd = "80D439";
		cmd += HEX.toBeHex(keyid, 1);
		cmd += HEX.toBeHex(aucKeyMsg.length, 1);
		cmd += HEX.bytesToHex(aucKeyMsg);

		CmdResult ret = doCmd(cmd);
		ret.check(0x9000);
	}

	public void setMainKey(byte[] aucKeyMsg) throws CpuCardException {
		setExternalAuthenticationKey(1, aucKeyMsg);
	}

	/***
	 * 获取一个指定长度的的随机数
	 * 
	 * @param len
	 *            指定长度
	 * @return 随机数
	 * @throws CpuCardException
	 */
	public byte[] getRandom(int len) throws CpuCardException {
		String cmd = "00840000";
		// len is the single-byte Le, the number of random bytes requested.
		cmd += HEX.toBeHex(len, 1);

		CmdResult ret = doCmd(cmd);
		ret.check(0x9000);
		return ret.rdata;
	}

	/***
	 * des加密
	 * 
	 * @param keyid
	 *            密钥ID
	 * @param data
	 *            加密的数据（必须为8字节）
	 * @return 加密后的数据
	 * @throws CpuCardException
	 */
	public byte[] desEncrypt(int keyid, byte[] data) throws CpuCardException {
		// Exactly one 8-byte block per call; other lengths throw code 8.
		if (data.length != 8)
			throw new CpuCardException(8);

		String cmd = "008800";
		cmd += HEX.toBeHex(keyid, 1);
		cmd += HEX.toBeHex(data.length, 1);
		cmd += HEX.bytesToHex(data);

		CmdResult ret = doCmd(cmd);
		ret.check(0x9000);
		return ret.rdata;
	}

	/***
	 * des解密
	 * 
	 * @param keyid
	 *            密钥ID
	 * @param data
	 *            解密的数据（必须为8字节）
	 * @return 解密后的数据
	 * @throws CpuCardException
	 */
	public byte[] desDecrypt(int keyid, byte[] data) throws CpuCardException {
		if (data.length != 8)
			throw new CpuCardException(8);

		String cmd = "008801";
		cmd += HEX.toBeHex(keyid, 1);
		cmd += HEX.toBeHex(data.length, 1);
		cmd += HEX.bytesToHex(data);

		CmdResult ret = doCmd(cmd);
		ret.check(0x9000);
		return ret.rdata;
	}

	/***
	 * 外部验证(使用指定的密钥ID)
	 * 
	 * @param keyid
	 *            密钥ID
	 * @param encdata
	 *            加密后的数据
	 * @throws CpuCardException
	 */
	public void externalAuthentication(int keyid, byte[] encdata)
			throws CpuCardException {
		String cmd = "008200";
		cmd += HEX.toBeHex(keyid, 1);
		cmd += HEX.toBeHex(encdata.length, 1);
		cmd += HEX.bytesToHex(encdata);

		CmdResult ret = doCmd(cmd);
		ret.check(0x9000);
	}

	public void mainExternalAuthentication(byte[] encdata)
			throws CpuCardException {
		externalAuthentication(1, encdata);
	}

	public byte[] readUnionPayCardData(String recordXX)
            throws CpuCardException {

        // recordXX is spliced in as hex text and must supply both P1 and P2, four hex digits.
        String cmd = "80CA" + recordXX +"00";

        CmdResult ret = doCmd(cmd);
        ret.check(0x9000);

        return ret.rdata;

    }

}
