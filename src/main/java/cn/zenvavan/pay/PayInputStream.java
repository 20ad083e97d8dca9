package cn.zenvavan.pay;

/*
 报文读取: BCD码, ASCII, 字节
 */
public class PayInputStream {
    private static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

    private final byte[] data;
    private int pos;

    public PayInputStream(byte[] data) {
        this.data = data;
    }

    public int available() {
        return data.length - pos;
    }

    public void skip(int n) throws PayException {
        check(n);
        pos += n;
    }

    public int read() throws PayException {
        check(1);
        return data[pos++] & 0xff;
    }

    public byte[] read(int n) throws PayException {
        check(n);
        byte[] b = new byte[n];
        System.arraycopy(data, pos, b, 0, n);
        pos += n;
        return b;
    }

    /** 读入digits位压缩BCD码(每字节两位, 左靠), 返回数字串(A-F的半字节原样返回) */
    public String readBCD_c(int digits) throws PayException {
        int n = (digits + 1) / 2;
        check(n);
        char[] c = new char[digits];
        for (int i = 0; i < digits; i++) {
            int b = data[pos + i / 2];
            c[i] = hexDigits[(i & 1) == 0 ? (b >> 4) & 0xf : b & 0xf];
        }
        pos += n;
        return new String(c);
    }

    /** 读入n个字节, 每字节一个字符 */
    public String readASCII(int n) throws PayException {
        return Util.bytes2string(read(n));
    }

    /** 读入n位ASCII数字 */
    public int readAsciiInt(int n) throws PayException {
        String s = readASCII(n);
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new PayException("bad number:" + s, e);
        }
    }

    private void check(int n) throws PayException {
        if (n < 0 || pos + n > data.length) {
            throw new PayException("data end at " + pos + ", need " + n);
        }
    }
}
