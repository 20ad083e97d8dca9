/*
 * Sends each command over an Android IsoDep link and splits the reply into status word and data,
 * so the inherited command builders talk to a real card. Commands and replies are logged, and
 * every failure leaves as a CpuCardException.
 */
package cn.zenvavan.nfc.cpu;

import cn.zenvavan.util.data.HEX;

import android.nfc.tech.IsoDep;

import java.util.Arrays;

import cn.zenvavan.nfc.cpu.CpuCard.CmdResult;

public class AdpuDevIsoDep extends AAdpuDev {
	private final IsoDep isoDep;

	public AdpuDevIsoDep(IsoDep isoDep) {
		this.isoDep = isoDep;
	}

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
	@Override
	public CmdResult doCmd(byte[] cmd) throws CpuCardException {
		CpuCardLog.getIns().log("CMD:" + HEX.bytesToHex(cmd));
		byte[] rdata = null;
		try {
			rdata = isoDep.transceive(cmd);
			if (null != rdata) {
				CpuCardLog.getIns().log("  R:" + HEX.bytesToHex(rdata));
			}
			if (null == rdata || rdata.length < 2) {
				throw new CpuCardException(1);
			}
			System.out.println("read:" + HEX.bytesToHex(rdata));
			// The last two bytes are the big-endian status word: a reply ending 90 00 gives
			// 0x9000, which callers pass to check.
			int sw = (rdata[rdata.length - 2] & 0xff) << 8
					| (rdata[rdata.length - 1] & 0xff);

			rdata = Arrays.copyOf(rdata, rdata.length - 2);
			return new CmdResult(sw, rdata);
		} catch (Exception e) {
			CpuCardLog.getIns().log("EXP:" + e.getClass()+" "+e);
			e.printStackTrace();
			String err = "";
			err = rdata == null ? "data==null" : "err rdata:"
					+ HEX.bytesToHex(rdata);
			throw new CpuCardException(err);
		}
	}

}
