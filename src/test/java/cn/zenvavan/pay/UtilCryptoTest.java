package cn.zenvavan.pay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

import cn.zenvavan.util.data.DES;
import cn.zenvavan.util.data.HEX;

/** MAC, DES and PIN-block code of the ISO 8583 channels, checked against vectors made without it. */
public class UtilCryptoTest {

    private static final byte[] KEY16 = HEX.hexToBytes("40F813C137DC89F7321676516B529BEC");

    private static byte[] jce(String alg, byte[] key, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance(alg + "/ECB/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, alg));
        return c.doFinal(data);
    }

    private static byte[] k1k2k1(byte[] key16) {
        byte[] k = Arrays.copyOf(key16, 24);
        System.arraycopy(key16, 0, k, 16, 8);
        return k;
    }

    @Test
    public void desMatchesTheStandardVectorAndDecryptsBack() throws Exception {
        byte[] key = HEX.hexToBytes("133457799BBCDFF1");
        byte[] cipher = DES.encrypt(key, HEX.hexToBytes("0123456789ABCDEF"));
        assertEquals("85E813540F0AB405", HEX.bytesToHex(cipher).toUpperCase());
        assertEquals("0123456789ABCDEF", HEX.bytesToHex(DES.decrypt(key, cipher)).toUpperCase());
    }

    @Test
    public void tripleDesTakesADoubleLengthKeyAsK1K2K1AndPadsWithZeros() throws Exception {
        byte[] data = HEX.hexToBytes("00112233445566778899AA");
        byte[] padded = Arrays.copyOf(data, 16);
        assertArrayEquals(jce("DESede", k1k2k1(KEY16), padded), DES.des3encrypt(KEY16, data));
        assertArrayEquals(padded, DES.des3decrypt(KEY16, DES.des3encrypt(KEY16, data)));
        assertArrayEquals(DES.des3encrypt(KEY16, padded), DES.autoEncrypt(KEY16, padded));
    }

    @Test
    public void pinBlockIsAnsiX98() {
        // PIN field 06123456FFFFFFFF xor PAN field 0000 + 12 digits left of the check digit
        assertEquals("061241C2CDAE7CD7", HEX.bytesToHex(Util.pin2pan("123456", "6227594325183289")).toUpperCase());
        // track 2 data: the PAN ends at the separator
        assertEquals("061241C2CDAE7CD7",
                HEX.bytesToHex(Util.pin2pan("123456", "6227594325183289=17031010000001800")).toUpperCase());
    }

    @Test
    public void unionPayMacIsXorHexThenTripleDesThenDes() throws Exception {
        byte[] data = HEX.hexToBytes("0200202004C020C0981131000000015402100006376227594325183289D17031010000");
        byte[] x = new byte[8];
        for (int i = 0; i < data.length; i++) {
            x[i % 8] ^= data[i];
        }
        byte[] hex = HEX.bytesToHex(x).toUpperCase().getBytes("US-ASCII");
        byte[] step = jce("DESede", k1k2k1(KEY16), Arrays.copyOf(hex, 8));
        for (int i = 0; i < 8; i++) {
            step[i] ^= hex[8 + i];
        }
        byte[] last = jce("DES", Arrays.copyOf(KEY16, 8), step);
        String expected = HEX.bytesToHex(last).toUpperCase().substring(0, 8);
        assertEquals(expected, new String(Util.yinlianMac(data, KEY16), "US-ASCII").toUpperCase());
    }

    @Test
    public void allinpayMacIsCbcWithTripleDes() throws Exception {
        byte[] data = HEX.hexToBytes("303230302038540010009001333030303030303030");
        Cipher cbc = Cipher.getInstance("DESede/CBC/NoPadding");
        cbc.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k1k2k1(KEY16), "DESede"),
                new javax.crypto.spec.IvParameterSpec(new byte[8]));
        byte[] all = cbc.doFinal(Arrays.copyOf(data, 24));
        assertArrayEquals(Arrays.copyOfRange(all, 16, 24), Util.tongLianMac(data, KEY16));
    }

    @Test
    public void nfcDes3DecryptUndoesEncryptWith24ByteKey() throws Exception {
        byte[] key = HEX.hexToBytes("0123456789ABCDEFFEDCBA987654321089ABCDEF01234567");
        byte[] plain = HEX.hexToBytes("0011223344556677");
        byte[] cipher = cn.zenvavan.nfc.cpu.DES.des3encrypt(key, plain);
        assertArrayEquals(plain, cn.zenvavan.nfc.cpu.DES.des3decrypt(key, cipher));
    }
}
