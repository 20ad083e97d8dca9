package cn.zenvavan.nfc.cpu;

/**
 * CPU 卡命令结果
 */
public final class CpuCard {
	private CpuCard() {
	}

	public static class CmdResult {
		/** 状态字 SW1SW2 */
		public final int code;
		/** 去掉状态字后的返回数据 */
		public final byte[] rdata;

		public CmdResult(int code, byte[] rdata) {
			this.code = code;
			this.rdata = rdata;
		}

		public void check(int expected_code) throws CpuCardException {
			if (code != expected_code) {
				throw new CpuCardException(code);
			}
		}
	}
}
