package cn.zenvavan.pay;

import java.util.Arrays;

/*
 报文写出: BCD码, ASCII, 字节; 可回写已写出的部分(如MAC)
 */
public class PayOutputStream {
    public byte[] buffer = new byte[1024];
    private int count;

    private void ensure(int n) {
        if (count + n > buffer.length) {
            buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, count + n));
        }
    }

    public void write(int b) {
        ensure(1);
        buffer[count++] = (byte) b;
    }

    public void write(byte[] b) {
        ensure(b.length);
        System.arraycopy(b, 0, buffer, count, b.length);
        count += b.length;
    }

    /** 写压缩BCD码, 每字节两位, 左靠, 奇数位时末位补0 */
    public void writeBCD_c(String digits) {
        int n = (digits.length() + 1) / 2;
        ensure(n);
        for (int i = 0; i < n * 2; i++) {
            int c = i < digits.length() ? Character.digit(digits.charAt(i), 16) & 0xf : 0;
            if ((i & 1) == 0) {
                buffer[count + i / 2] = (byte) (c << 4);
            } else {
                buffer[count + i / 2] |= (byte) c;
            }
        }
        count += n;
    }

    /** 写字符串, 每字符一个字节 */
    public void writeASCII(String s) {
        write(Util.string2bytes(s));
    }

    /** 写digits位ASCII十进制数字, 与 Util.readBcdInt 对应 */
    public void writeBcdInt(int value, int digits) {
        writeASCII(Util.to((long) value, digits));
    }

    public void writeBeInt(int v) {
        write(v >>> 24);
        write(v >>> 16);
        write(v >>> 8);
        write(v);
    }

    public int size() {
        return count;
    }

    public void reset() {
        count = 0;
    }

    /** 用data覆盖从pos开始的已写出的字节 */
    public void set(int pos, byte[] data) {
        System.arraycopy(data, 0, buffer, pos, data.length);
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(buffer, count);
    }

    public byte[] toByteArray(int off, int len) {
        return Arrays.copyOfRange(buffer, off, off + len);
    }
}
