package cn.zenvavan.nfc.cpu;

/**
 * CPU 卡操作异常, 带状态字或错误码
 */
public class CpuCardException extends Exception {
	private final int code;

	public CpuCardException(int code) {
		super("card error:" + Integer.toHexString(code));
		this.code = code;
	}

	public CpuCardException(String message) {
		super(message);
		this.code = -1;
	}

	public int getCode() {
		return code;
	}
}
