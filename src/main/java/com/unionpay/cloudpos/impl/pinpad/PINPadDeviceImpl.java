package com.unionpay.cloudpos.impl.pinpad;

import cn.zenvavan.pay.Util;
import cn.zenvavan.pos.sdk.Ped;
import cn.zenvavan.pos.sdk.impl.WeiposImpl;
import cn.zenvavan.util.data.DES;
import cn.zenvavan.util.data.HEX;

import com.unionpay.cloudpos.DeviceException;
import com.unionpay.cloudpos.OperationListener;
import com.unionpay.cloudpos.OperationResult;
import com.unionpay.cloudpos.pinpad.KeyInfo;
import com.unionpay.cloudpos.pinpad.PINPadDevice;
import com.unionpay.cloudpos.pinpad.PINPadOperationResult;

/**
 * 密码键盘: 主密钥(终端主密钥 TMK)存于 PED, 工作密钥以主密钥加密下发后解密存放;
 * MAC、数据加密和 PIN block(ISO 9564 格式0)都用工作密钥完成
 */
public class PINPadDeviceImpl implements PINPadDevice {
	private static final String MASTER_KEY = "PINPAD_MK_";
	private static final String USER_KEY = "PINPAD_UK_";
	private Ped mPed;
	private int minPinLength = 4;
	private int maxPinLength = 12;
	private Thread pinThread;

	@Override
	public synchronized void open() throws DeviceException {
		mPed = WeiposImpl.as().openPed();
	}

	/** closing ends a PIN entry still waiting for keys, without a result */
	@Override
	public synchronized void close() throws DeviceException {
		if (pinThread != null) {
			pinThread.interrupt();
			pinThread = null;
		}
	}

	private Ped ped() throws DeviceException {
		if (mPed == null) {
			throw new DeviceException(-2);
		}
		return mPed;
	}

	private byte[] userKey(KeyInfo keyInfo) throws DeviceException {
		byte[] key = ped().getBytesValue(USER_KEY + keyInfo.getMasterKeyID() + "_" + keyInfo.getUserKeyID());
		if (key == null) {
			throw new DeviceException(-1);
		}
		return key;
	}

	@Override
	public void updateUserKey(int masterKeyID, int userKeyID, byte[] cipherNewUserKey) throws DeviceException {
		byte[] masterKey = ped().getBytesValue(MASTER_KEY + masterKeyID);
		if (masterKey == null) {
			throw new DeviceException(-1);
		}
		try {
			ped().setBytesValue(USER_KEY + masterKeyID + "_" + userKeyID, DES.autoDecrypt(masterKey, cipherNewUserKey));
		} catch (Exception e) {
			throw new DeviceException(-3);
		}
	}

	@Override
	public byte[] calculateMac(KeyInfo keyInfo, int macFlag, byte[] data) throws DeviceException {
		byte[] key = userKey(keyInfo);
		try {
			if (macFlag == MAC_METHOD_CBC) {
				return Util.tongLianMac(data, key);
			} else if (macFlag == MAC_METHOD_ECB) {
				return Util.yinlianMac(data, key);
			}
		} catch (Exception e) {
			throw new DeviceException(-1);
		}
		throw new DeviceException(-3);
	}

	@Override
	public byte[] encryptData(KeyInfo keyInfo, byte[] plain) throws DeviceException {
		try {
			return DES.autoEncrypt(userKey(keyInfo), plain);
		} catch (DeviceException e) {
			throw e;
		} catch (Exception e) {
			throw new DeviceException(-1);
		}
	}

	@Override
	public void setPINLength(int minLength, int maxLength) throws DeviceException {
		if (minLength < 0 || maxLength > 12 || minLength > maxLength) {
			throw new DeviceException(-3);
		}
		minPinLength = minLength;
		maxPinLength = maxLength;
	}

	@Override
	public void showText(int lineNumber, String text) throws DeviceException {
		ped();
	}

	@Override
	public void listenForPinBlock(final KeyInfo keyInfo, final String pan, boolean isSupportBypass,
			final OperationListener listener, final int timeout) throws DeviceException {
		final Ped ped = ped();
		final byte[] key = userKey(keyInfo);
		pinThread = new Thread("pinpad") {
			@Override
			public void run() {
				int code;
				byte[] block = null;
				try {
					String pin = ped.inputPin(timeout);
					if (pin == null) {
						code = OperationResult.ERR_TIMEOUT;
					} else if (pin.isEmpty() || pin.length() < minPinLength || pin.length() > maxPinLength) {
						code = OperationResult.CANCEL;
					} else {
						block = DES.autoEncrypt(key, pinBlock(pin, pan));
						code = OperationResult.SUCCESS;
					}
				} catch (InterruptedException e) {
					return;
				} catch (Exception e) {
					code = OperationResult.CANCEL;
				}
				final int resultCode = code;
				final byte[] pinBlock = block;
				listener.handleResult(new PINPadOperationResult() {
					@Override
					public byte[] getEncryptedPINBlock() {
						return pinBlock;
					}

					@Override
					public int getResultCode() {
						return resultCode;
					}
				});
			}
		};
		pinThread.start();
	}

	/** ISO 9564 格式0: PIN 块与卡号(去校验位后右 12 位)异或 */
	static byte[] pinBlock(String pin, String pan) {
		StringBuilder p = new StringBuilder("0" + Integer.toHexString(pin.length()) + pin);
		while (p.length() < 16) {
			p.append('F');
		}
		String digits = pan.substring(0, pan.length() - 1);
		digits = "0000" + ("000000000000" + digits).substring(digits.length());
		return Util.xor(HEX.hexToBytes(p.toString()), HEX.hexToBytes(digits));
	}
}
