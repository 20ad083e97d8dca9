/*
 * Packs a transaction type and its byte payload into one little-endian buffer and unpacks it
 * again. readChongZheng reads the int and then the object, mirroring the write order of
 * toChongZhengData, and both methods print the type to standard output.
 */
package cn.zenvavan.pay.UnionPay;

import cn.zenvavan.util.data.HEX;
import com.jalrarix.poscore.util.LEDataInputStream;
import cn.zenvavan.util.data.LEDataOutputStream;

public class UnionPayUtil {

	public static byte[] toChongZhengData(int type, byte[] data) {
		System.out.println("UP:" + type);
		LEDataOutputStream s = new LEDataOutputStream();
		s.writeInt(type);
		s.writeObject(data);
		return s.toByteArray();
	}

	public static class ChongZheng {
		public int type;
		public byte[] data;
	}

	public static ChongZheng readChongZheng(byte[] data) {
		LEDataInputStream in = new LEDataInputStream(data);
		ChongZheng c = new ChongZheng();
		c.type = in.readInt();
		c.data = (byte[]) in.readObject();
		System.out.println("RD:" + c.type);
		return c;
	}
}
