/*
 * Connects the CPU-card interface AAdpuDev to a native smart-card library through JNI. The static
 * initializer loads the library once and opens one session that every instance and getPiccNames
 * share. An instance stores a reader name with setName, gets a native handle from connect, and
 * then sends command APDUs through doCmd. doCmd splits each reply into a status word and a data
 * part.
 */
package cn.zenvavan.pay.test;

import cn.zenvavan.nfc.cpu.AAdpuDev;
import cn.zenvavan.nfc.cpu.CpuCard;
import cn.zenvavan.nfc.cpu.CpuCardException;
import cn.zenvavan.nfc.cpu.UnionPayCard;
import cn.zenvavan.pay.PayException;

import java.util.Arrays;

public class PcSmartCard extends AAdpuDev {
    /**
     * Opened once when the class loads and passed to every connect0 and getPiccNames0 call.
     */
    private static int session;
    static {
        System.loadLibrary("SmartCard");
        session = initSession0();
        System.out.println("sessin:" + session);
    }
    /**
     * Native handle where 0 means not connected; connect and disconnect both test it before
     * acting.
     */
    private int han;
    private String name;
    /**
     * Reused by every doCmd call, so each result takes an Arrays.copyOf of the bytes before the
     * next command overwrites them.
     */
    private final byte[] rbuf = new byte[512];

    private static native int         connect0(int session, char[] name);
    private static native void        disconnect0(int han);
    private static native int         doCmd0(int han, byte[] cmd, byte[] rst);
    private static native char[]      getPiccNames0(int session);
    private static native int         initSession0();

    /**
     * The native side returns all names as one newline-separated char array; a null from it is
     * passed on as a null array.
     */
    public static String[] getPiccNames() {
        char[] pcNs = getPiccNames0(session);
        String[] nns = null;
        if(null != pcNs) {
            nns = new String(pcNs).split("\n");
        }
        return nns;
    }

    /**
     * Manual run that connects to one named reader, prints the replies to four reader commands,
     * then reads bank-card data through this device.
     */
    public static void main(String[] args) throws CpuCardException, PayException {
        PcSmartCard d = new PcSmartCard();
        d.connect("ACS ACR122 0");

        CpuCard.CmdResult cmdResult = d.doCmd("FF00480000"); // 设备固件版本
        System.out.println("设备固件版本："+cmdResult);

        cmdResult = d.doCmd("FF00500000"); // PICC选项
        System.out.println("PICC选项："+cmdResult);

        cmdResult = d.doCmd("FFCA000001"); // 获取ATS
        System.out.println("ATS:" + cmdResult);

        cmdResult = d.doCmd("FF00000002D404");
        System.out.println("Status:" + cmdResult);

        String msg = UnionPayCard.readBankCardInfo_qPBOC(d, "000000000000", "77777770", "555555555555555");
        System.out.println(msg);
    }

    /**
     * Replies shorter than 9 bytes are reported as an error; otherwise only the third byte is
     * printed.
     */
    static void printStatus(byte[] sts) {
        if (null == sts || sts.length < 9) {
            System.out.println("err info");
            return;
        }
        System.out.println("ERR=" + sts[2]);
    }

    /**
     * Any open handle is released first; name must already be set, or toCharArray throws on null.
     */
    public boolean connect() {
        if (0 != han) {
            disconnect();
        }
        han = connect0(session, name.toCharArray());
        System.out.println("conn han=" + han);
        return 0 != han;
    }

    public boolean connect(String name) {
        setName(name);
        return connect();
    }

    public boolean disconnect() {
        if (0 != han) {
            disconnect0(han);
            han = 0;
        }
        return true;
    }

    @Override
    public CpuCard.CmdResult doCmd(byte[] cmd) throws CpuCardException {
        // Commands longer than 40 bytes are rejected before they reach native code.
        if (cmd.length > 40) {
            throw new CpuCardException("cmd too long:" + cmd.length);
        }
        int tot = doCmd0(han, cmd, rbuf);
        // A reply needs at least the two status bytes.
        if (tot < 2) {
            throw new CpuCardException("send err");
        }
        // the last two bytes of the response are the status word
        int sw = 0;
        // For a 4-byte reply AA BB 90 00, tot is 4, sw becomes 0x9000, and the data is AA BB.
        sw |= (0xFF & rbuf[tot - 2]) << 8;
        sw |= (0xFF & rbuf[tot - 1]) << 0;

        tot -= 2;
        return new CpuCard.CmdResult(sw, Arrays.copyOf(rbuf, tot));
    }

    public void setName(String name) {
        this.name = name;
    }
}
