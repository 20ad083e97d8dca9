/*
 * Builds card commands as hex strings, sends them over an IsoDep link and checks the two-byte
 * status word of each reply. Every command helper goes through doCmd, which connects if needed,
 * splits the reply into data and status code, and returns a CmdResult. The helpers then call
 * check(0x9000), so any other status becomes a CpuCardException carrying that code. Key and data
 * helpers reject wrong lengths with code 8 before sending anything.
 */
package com.unionpay.cloudpos.impl.card;

import cn.zenvavan.nfc.cpu.CpuCardException;
import cn.zenvavan.util.data.HEX;

import android.nfc.tech.IsoDep;

import java.util.Arrays;

public final class CpuCard {
	private CpuCard() {
		
	}
	
	/**
	 * Pairs the status word with the reply bytes that come before it. rdata never includes the
	 * status bytes.
	 */
	public static class CmdResult {
		public final int code;
		public final byte[] rdata;
		
		CmdResult(int code, byte[] rdata) {
			this.code = code;
			this.rdata = rdata;
		}
		
		public void check(int expected_code) throws CpuCardException {
			if (code != expected_code) {
				throw new CpuCardException(code);
			}
		}
	}
	
	public static byte[] getHistoricalBytes(IsoDep isodep) {
		return isodep.getHistoricalBytes();
	}
	
	public static CmdResult doCmd(IsoDep isodep, String cmd) throws CpuCardException {
		System.out.println("send cmd:" + cmd.substring(0, Math.min(10, cmd.length())));
		return doCmd(isodep, HEX.hexToBytes(cmd));
	}
	
	public static CmdResult doCmd(IsoDep isodep, byte[] cmd) throws CpuCardException {
		final byte[] resp;

		try {
			if(!isodep.isConnected()){
				isodep.connect();
			}
			resp = isodep.transceive(cmd);
			// Any exception in this block, including this one for a reply under two bytes, is
			// caught below and rethrown as CpuCardException(0). So the only code a failed exchange
			// ever reports to callers is 0.
			if (resp == null || resp.length < 2) {
				throw new CpuCardException(1);
			}
			System.out.println("read:" + HEX.bytesToHex(resp, ' '));
			// the last two bytes are the status word, the rest is the response data
			int code = ((resp[resp.length - 2] & 0xff) << 8) | (resp[resp.length - 1] & 0xff);
			byte[] data = Arrays.copyOf(resp, resp.length - 2);
			return new CmdResult(code, data);
		} catch (Exception e) {
			e.printStackTrace();
			throw new CpuCardException(0);
		}
	}
	
    public static void selectFile(IsoDep isodep, int fid) throws CpuCardException {
    	doCmd(isodep, "00A4000002" + HEX.toBeHex(fid, 2)).check(0x9000);
    }
    
    public static void createKeyFile(IsoDep isodep, int size) throws CpuCardException {
    	if (size <= 0) {
    		size = 80;
    	}
    	doCmd(isodep, "80E00000073F"+ HEX.toBeHex(size, 2) +"FFF0FFFF").check(0x9000);
    }
    
    public static void addExternalAuthenticationKey(IsoDep isodep, int kid, byte[] key) throws CpuCardException {
    	if (key.length != 8 && key.length != 16) {
    		throw new CpuCardException(8);
    	}
    	// The length byte counts the five fixed bytes placed before the key plus the key itself. A
    	// 16-byte key gives 21 (0x15), and an 8-byte key gives 13 (0x0D).
    	doCmd(isodep, "80D401" + HEX.toBeHex(kid, 1) + HEX.toBeHex(key.length + 5, 1) + "39F0F0FFFF" + HEX.bytesToHex(key)).check(0x9000);
    }
    
    public static void addMainKey(IsoDep isodep, byte[] key) throws CpuCardException {
    	addExternalAuthenticationKey(isodep, 1, key);
    }
    
    public static void addDesEncryptKey(IsoDep isodep, int kid, byte[] key) throws CpuCardException {
    	if (key.length != 8 && key.length != 16) {
    		throw new CpuCardException(8);
    	}
    	doCmd(isodep, "80D401" + HEX.toBeHex(kid, 1) + HEX.toBeHex(key.length + 5, 1) + "30F0F00101" + HEX.bytesToHex(key)).check(0x9000);
    }
    
    public static void addDesDecryptKey(IsoDep isodep, int kid, byte[] key) throws CpuCardException {
    	if (key.length != 8 && key.length != 16) {
    		throw new CpuCardException(8);
    	}
    	doCmd(isodep, "80D401" + HEX.toBeHex(kid, 1) + HEX.toBeHex(key.length + 5, 1) + "31F0F00101" + HEX.bytesToHex(key)).check(0x9000);
    }
    
    public static byte[] getRandom(IsoDep isodep, int len) throws CpuCardException {
    	// len is sent as a single byte. The returned rdata holds the card's bytes without the
    	// status word.
    	CmdResult result = doCmd(isodep, "00840000" + HEX.toBeHex(len, 1));
    	result.check(0x9000);
    	return result.rdata;
    }
    
    public static void externalAuthentication(IsoDep isodep, int kid, byte[] key) throws CpuCardException {
    	doCmd(isodep, "008200" + HEX.toBeHex(kid, 1) + "08" + HEX.bytesToHex(key)).check(0x9000);
    }
    
    public static void mainExternalAuthentication(IsoDep isodep, byte[] key) throws CpuCardException {
    	externalAuthentication(isodep, 1, key);
    }
    
    /**
     * Only an 8-byte block is accepted. The card's reply data is returned without its status word.
     */
    public static byte[] desEncrypt(IsoDep isodep, int kid, byte[] data) throws CpuCardException {
    	if (data.length != 8) {
    		throw new CpuCardException(8);
    	}
    	CmdResult result = doCmd(isodep, "008800" + HEX.toBeHex(kid, 1) + "08" + HEX.bytesToHex(data));
    	result.check(0x9000);
    	return result.rdata;
    }
    
    public static byte[] desDecrypt(IsoDep isopdep, int kid, byte[] data) throws CpuCardException {
    	if (data.length != 8) {
    		throw new CpuCardException(8);
    	}
    	CmdResult result = doCmd(isopdep, "008801" + HEX.toBeHex(kid, 1) + "08" + HEX.bytesToHex(data));
    	result.check(0x9000);
    	return result.rdata;
    }
    
    public static void clearDirectory(IsoDep isodep) throws CpuCardException {
    	doCmd(isodep, "800E000000").check(0x9000);
    }
    
    public static void createBinFile(IsoDep isodep, int fid, byte[] content) throws CpuCardException {
    	// Creation must succeed before the write, because check throws on any status other than
    	// 0x9000 and stops the second command. The write addresses the file by fid+128, so fid 5
    	// gives 0x85.
    	doCmd(isodep, "80E000" + HEX.toBeHex(fid, 1) + "072800" +  HEX.toBeHex(content.length, 1) + "00F0FFFF").check(0x9000);
    	doCmd(isodep, "00D6" + HEX.toBeHex(fid+128, 1) + "00" + HEX.toBeHex(content.length, 1) + HEX.bytesToHex(content)).check(0x9000);
    }
    
    public static void createDirectory(IsoDep isodep, int enf_id, int section_size) throws CpuCardException {
    	if (section_size <= 0) {
    		section_size = 256;
    	}
    	doCmd(isodep, "80E0" + HEX.toBeHex(enf_id, 2) + "0838" + HEX.toBeHex(section_size, 2) + "F0F0FFFFFF").check(0x9000);
    }
    
    public static byte[] readBinFile(IsoDep isodep, int fid, int len) throws CpuCardException {
    	// Reads from offset 0 using fid+128, the same way createBinFile writes. A file written
    	// there can be read back with the same fid and its content length.
    	CmdResult result = doCmd(isodep, "00B0" + HEX.toBeHex(fid + 128, 1) + "00" + HEX.toBeHex(len, 1));
    	result.check(0x9000);
    	return result.rdata;
    }
}
