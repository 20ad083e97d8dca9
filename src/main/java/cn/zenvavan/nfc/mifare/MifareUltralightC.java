/*
 * Runs a three-pass 3DES challenge against an Ultralight C tag over raw transceive frames, and
 * decodes configuration pages into a value object. doAuthenticationByKey sends 1A00, reconnects,
 * sends 1A00 again, decrypts the card's challenge, rotates it and returns it encrypted after a
 * RndA block, then checks the card's encrypted rotated RndA. Every exchange passes through doCmd
 * as hex strings. MifareUltralightInfo unpacks two readPages calls little-endian.
 */
package cn.zenvavan.nfc.mifare;

import android.nfc.tech.MifareUltralight;

import cn.zenvavan.nfc.cpu.DES;
import cn.zenvavan.util.data.HEX;

import java.io.IOException;
import java.util.Arrays;

public class MifareUltralightC {

	/**
	 * 使用3DES密钥对MifareUltralightC卡片执行认证流程
	 * 
	 * @param tech
	 *            传入的MifareUltralight卡实例
	 * @param privateKey
	 *            3DES密钥
	 * @return 认证成功时返回true
	 * @throws IOException
	 */
	public static boolean doAuthenticationByKey(MifareUltralight tech,
			byte[] privateKey) throws IOException {
		String first = doCmd(tech, "1A00");
		// A valid reply is status AF plus an 8-byte block, so at least 2 + 16 = 18 hex characters;
		// this first block is otherwise discarded.
		if (!first.startsWith("AF") || first.length() < 18) {
			throw new IOException("format error");
		}
		// 断开后等待10秒再重新连接
		tech.close();
		try {
			Thread.sleep(10000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		tech.connect();
		String response = doCmd(tech, "1A00");
		if (!response.startsWith("AF") || response.length() < 18) {
			throw new IOException("format error");
		}
		// Hex characters 2 to 17 hold the encrypted RndB; a copy of it is the IV for encrypting
		// the answer, chaining from the card's last ciphertext block.
		byte[] encRndB = HEX.hexToBytes(response.substring(2, 18));
		byte[] iv = encRndB.clone();
		byte[] rndB;
		try {
			rndB = DES.des3decrypt(privateKey, new byte[8], encRndB);
		} catch (Exception e) {
			throw new IOException(e);
		}
		System.out.println("RndB:" + HEX.bytesToHex(rndB));
		byte[] rndB2 = rotateLeft(rndB);
		System.out.println("RndB2:" + HEX.bytesToHex(rndB2));
		// 前8字节为RndA（全0），后8字节为旋转后的RndB
		byte[] rndAB = new byte[16];
		System.arraycopy(rndB2, 0, rndAB, 8, 8);
		System.out.println(">>" + HEX.bytesToHex(rndAB));
		byte[] encRndAB;
		try {
			encRndAB = DES.des3encrypt(privateKey, iv, rndAB);
		} catch (Exception e) {
			throw new IOException(e);
		}
		// The last encrypted block becomes the IV for decrypting the card's reply.
		byte[] nextIv = Arrays.copyOfRange(encRndAB, 8, 16);
		System.out.println("E>>" + HEX.bytesToHex(encRndAB));
		String answer = doCmd(tech, "AF" + HEX.bytesToHex(encRndAB));
		System.out.println(answer);
		// Success is status 00 followed by the card's 8-byte encrypted block.
		if (!answer.startsWith("00") || answer.length() < 18) {
			throw new IOException("format error");
		}
		byte[] encRndA = HEX.hexToBytes(answer.substring(2, 18));
		try {
			byte[] rndA = DES.des3decrypt(privateKey, nextIv, encRndA);
			System.out.println(HEX.bytesToHex(rndA));
			// The card must return RndA rotated left by one byte; with the all-zero RndA built
			// above, the expected value is eight zero bytes.
			return Arrays.equals(rndA,
					rotateLeft(Arrays.copyOfRange(rndAB, 0, 8)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static String doCmd(MifareUltralight tech, String string)
			throws IOException {
		System.out.println("CMD>>" + string);
		// Commands and replies travel as hex strings, e.g. "1A00" is sent as bytes 0x1A 0x00.
		String dtaString = HEX.bytesToHex(tech.transceive(HEX.hexToBytes(string)));
		System.out.println("GET<<" + dtaString);
		return dtaString;
	}

	public static class MifareUltralightInfo {
		byte[] serialNumbe;
		int otp;
		int lock;
		int counter;
		int authenticationFrom;
		int authenticationMode;

		public MifareUltralightInfo() {
		}

		public MifareUltralightInfo(MifareUltralight mu) throws IOException {
			byte[] read = mu.readPages(0);
			serialNumbe = Arrays.copyOfRange(read, 0, 8);
			serialNumbe = Arrays.copyOfRange(read, 0, 8);
			// readPages(0) returns pages 0 to 3, so bytes 12 to 15 are page 3, packed with
			// read[12] as the low byte.
			otp = ((read[12] & 0xFF) << 0 | (read[13] & 0xFF) << 8
					| (read[14] & 0xFF) << 16 | (read[15] & 0xFF) << 24);
			lock = (read[10] & 0xFF) << 0 | (read[11] & 0xFF) << 8;

			byte[] read2 = mu.readPages(40);
			// readPages(40) covers pages 40 to 43; page 41's first two bytes give the counter, and
			// page 40's first two fill lock bits 16 to 31.
			counter = (read2[4] & 0xFF) << 0 | (read2[5] & 0xFF) << 8;
			lock |= (read2[0] & 0xFF) << 16 | (read2[1] & 0xFF) << 24;

			// These are the first bytes of pages 42 and 43.
			authenticationFrom = (read2[8] & 0xFF);
			authenticationMode = (read2[12] & 0xFF);
		}

		@Override
		public String toString() {
			return "MifareUltralightInfo [serialNumbe="
					+ Arrays.toString(serialNumbe) + ", otp="
					+ Integer.toBinaryString(otp) + ", counter=" + counter
					+ ", authenticationFrom=" + authenticationFrom
					+ ", authenticationMode=" + authenticationMode + ", lock="
					+ lock + "]";
		}
	}

	public static MifareUltralightInfo getMifareUltralightInfo(
			MifareUltralight mu) throws IOException {
		return new MifareUltralightInfo(mu);
	}

	/**
	 * Moves byte 0 to the end, e.g. {1,2,3,4,5,6,7,8} becomes {2,3,4,5,6,7,8,1}; only the first 8
	 * bytes of buf are read.
	 */
	private static byte[] rotateLeft(byte[] buf) {
		byte[] ret = new byte[8];
		System.arraycopy(buf, 1, ret, 0, 7);
		ret[7] = buf[0];
		return ret;
	}

}
