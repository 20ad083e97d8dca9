/*
 * Provides static single-DES and triple-DES encrypt and decrypt helpers over the JCE, in ECB and
 * CBC form, with no padding scheme: every cipher method zero-fills its input up to a multiple of 8
 * bytes before the cipher runs. The ECB triple-DES pair is built from three single-DES ECB calls
 * on 8-byte key parts. The CBC triple-DES pair hands one 24-byte DESede key to the provider,
 * repeating the first 8 bytes when given 16. main runs a fixed round trip through the CBC
 * triple-DES methods and prints each intermediate value in hex.
 */
package cn.zenvavan.nfc.cpu;

import cn.zenvavan.util.data.HEX;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DES {

    private DES() {

    }

    /**
     * 密钥每字节位反序
     *
     * @return revert deskey
     */
    public static byte[] changeKey(final byte[] key) {
        // Reverses the bit order inside each byte on its own; byte order and length are kept.
        // Example: 0x01 becomes 0x80, and 0xA0 (10100000) becomes 0x05 (00000101).
        final byte[] rv = new byte[key.length];
        for (int i = 0; i < key.length; i++) {
            // Masking gives 0..255, so the right shifts below never pull in sign bits from
            // negative bytes.
            final int v = key[i] & 0xff;
            int v1 = 0;
            for (int j = 0; j < 8; j++) {
                // Bit j of the input lands at bit 7-j of the output.
                v1 = v1 | ((v >> j) & 1) << (7 - j);
            }
            rv[i] = (byte) v1;
        }
        return rv;
    }

    /**
     * 解密
     *
     * @param key  密钥 （必须是8字节）
     * @param ciph 密文 (不足8的倍数时补0)
     * @return rv
     * @throws Exception err
     */
    public static byte[] decrypt(final byte[] key, final byte[] ciph)
            throws Exception {
        // A key that is not 8 bytes fails here with a RuntimeException, before the JCE sees it.
        if (key.length != 8) {
            throw new RuntimeException("key length err:" + key.length);
        }
        final int blocksize = 8;
        // Rounds the length up to a multiple of 8 by adding 7 and clearing the low three bits: 13
        // gives 20 & ~7 = 16, while 16 stays 16 and 0 stays 0.
        final int fix = (ciph.length + blocksize - 1) & (~(blocksize - 1));
        final byte[] cb;
        if (fix != ciph.length) {
            // Arrays.copyOf fills the new tail with zero bytes and leaves the caller's array as it
            // was; an aligned array goes to the cipher as is.
            cb = Arrays.copyOf(ciph, fix);
        } else {
            cb = ciph;
        }
        // The output is the padded length, so any zero-filled blocks come back too and the caller
        // has to drop them itself.
        final byte[] c = new byte[cb.length];
        final DESKeySpec dks = new DESKeySpec(key);
        final SecretKey sk = SecretKeyFactory.getInstance("DES").generateSecret(
                dks);
        // NOPADDING works only because the input was aligned above; an unaligned length would make
        // doFinal throw IllegalBlockSizeException.
        final Cipher cipher = Cipher.getInstance("DES/ECB/NOPADDING");
        cipher.init(Cipher.DECRYPT_MODE, sk);
        // The count that doFinal returns is not needed, since an unpadded block cipher writes
        // exactly as many bytes as it reads.
        cipher.doFinal(cb, 0, cb.length, c, 0);
        return c;
    }

    /**
     * 解密 CBC模式
     *
     * @param key  密钥 （必须是8字节）
     * @param iv   iv
     * @param ciph 密文
     * @return rv
     * @throws Exception err
     */
    public static byte[] decrypt(final byte[] key, final byte[] iv,
                                 final byte[] ciph) throws Exception {
        if (key.length != 8) {
            throw new RuntimeException("key length err:" + key.length);
        }
        final int blocksize = 8;
        final int fix = (ciph.length + blocksize - 1) & (~(blocksize - 1));
        final byte[] cb;
        if (fix != ciph.length) {
            cb = Arrays.copyOf(ciph, fix);
        } else {
            cb = ciph;
        }
        final byte[] c = new byte[cb.length];
        final DESKeySpec dks = new DESKeySpec(key);
        final SecretKey sk = SecretKeyFactory.getInstance("DES").generateSecret(
                dks);

        // The provider checks the IV at init and rejects one that is not 8 bytes long for DES in
        // CBC mode.
        final IvParameterSpec spec = new IvParameterSpec(iv);
        final Cipher cipher = Cipher.getInstance("DES/CBC/NOPADDING");
        cipher.init(Cipher.DECRYPT_MODE, sk, spec);
        cipher.doFinal(cb, 0, cb.length, c, 0);
        return c;
    }

    /**
     * 3des解密
     *
     * @param key  密钥 （必须是16或24字节）
     * @param ciph 密文
     * @return rv
     * @throws Exception err
     */
    public static byte[] des3decrypt(final byte[] key, final byte[] ciph)
            throws Exception {
        if (key.length != 16 && key.length != 24) {
            throw new RuntimeException("key length err:" + key.length);
        }
        // Splits the key into K1 and K2; with 16 bytes, K3 reuses K1, giving two-key triple DES.
        final byte[] k1 = new byte[8];
        final byte[] k2 = new byte[8];
        System.arraycopy(key, 0, k1, 0, 8);
        System.arraycopy(key, 8, k2, 0, 8);
        final byte[] k3;
        if (key.length == 16) {
            k3 = k1;
        } else {
            k3 = new byte[8];
            System.arraycopy(key, 16, k3, 0, 8);
        }
        // Undoes the encrypt-decrypt-encrypt order of des3encrypt by running it backwards: decrypt
        // with K3, encrypt with K2, then decrypt with K1. After the first step the data is already
        // aligned, so later steps add no fill.
        byte[] rv = decrypt(k3, ciph);
        rv = encrypt(k2, rv);
        rv = decrypt(k1, rv);
        return rv;
    }

    /**
     * 3des解密 CBC
     *
     * @param key  密钥 （必须是16或24字节）
     * @param iv   iv
     * @param ciph 密文 (不足8的倍数时补0)
     * @return rv
     * @throws Exception err
     */
    public static byte[] des3decrypt(final byte[] key, final byte[] iv,
                                     final byte[] ciph) throws Exception {
        final byte[] k1;

        // Extends a 16-byte key to 24 bytes as K1 K2 K1 by copying bytes 0..7 into 16..23, the
        // layout DESede reads.
        if (key.length == 16) {
            k1 = Arrays.copyOf(key, 24);
            System.arraycopy(k1, 0, k1, 16, 8);
        } else {
            k1 = key;
        }
        // Any length other than 16 or 24 arrives here unchanged and is rejected; the message shows
        // the caller's length.
        if (k1.length != 24) {
            throw new RuntimeException("key length err:" + key.length);
        }
        final int blocksize = 8;
        final int fix = (ciph.length + blocksize - 1) & (~(blocksize - 1));
        final byte[] cb;
        if (fix != ciph.length) {
            cb = Arrays.copyOf(ciph, fix);
        } else {
            cb = ciph;
        }
        final byte[] c = new byte[cb.length];

        // The 24-byte array goes straight into a SecretKeySpec with no key factory, and DESede
        // takes all three parts from it.
        final SecretKeySpec dks = new SecretKeySpec(k1, "DESede");

        final IvParameterSpec spec = new IvParameterSpec(iv);
        final Cipher cipher = Cipher.getInstance("DESede/CBC/NOPADDING");
        cipher.init(Cipher.DECRYPT_MODE, dks, spec);
        cipher.doFinal(cb, 0, cb.length, c, 0);
        return c;
    }

    /**
     * 3des加密
     *
     * @param key   密钥 （必须是16或24字节）
     * @param plain 明文 (不足8的倍数时补0)
     * @return rv
     * @throws Exception err
     */
    public static byte[] des3encrypt(final byte[] key, final byte[] plain)
            throws Exception {
        if (key.length != 16 && key.length != 24) {
            throw new RuntimeException("key length err:" + key.length);
        }
        // Same key split as the ECB des3decrypt: K3 is K1 for a 16-byte key.
        final byte[] k1 = new byte[8];
        final byte[] k2 = new byte[8];
        System.arraycopy(key, 0, k1, 0, 8);
        System.arraycopy(key, 8, k2, 0, 8);
        final byte[] k3;
        if (key.length == 16) {
            k3 = k1;
        } else {
            k3 = new byte[8];
            System.arraycopy(key, 16, k3, 0, 8);
        }

        // Encrypt-decrypt-encrypt: when K1, K2 and K3 are equal, this reduces to single DES with
        // that key.
        byte[] rv = encrypt(k1, plain);
        rv = decrypt(k2, rv);
        rv = encrypt(k3, rv);
        return rv;
    }

    /**
     * 3des加密 CBC
     *
     * @param key   密钥 （必须是16或24字节）
     * @param iv    iv
     * @param plain 明文 (不足8的倍数时补0)
     * @return rv
     * @throws Exception err
     */
    public static byte[] des3encrypt(final byte[] key, final byte[] iv,
                                     final byte[] plain) throws Exception {
        final byte[] k1;

        // Same 16-to-24-byte key extension as the CBC des3decrypt.
        if (key.length == 16) {
            k1 = Arrays.copyOf(key, 24);
            System.arraycopy(k1, 0, k1, 16, 8);
        } else {
            k1 = key;
        }
        if (k1.length != 24) {
            throw new RuntimeException("key length err:" + key.length);
        }
        final int blocksize = 8;
        // Zero-fill to the block size as in the other methods; for example, 9 bytes of plain text
        // become 16.
        final int fix = (plain.length + blocksize - 1) & (~(blocksize - 1));
        final byte[] cb;
        if (fix != plain.length) {
            cb = Arrays.copyOf(plain, fix);
        } else {
            cb = plain;
        }
        final byte[] c = new byte[cb.length];

        final SecretKeySpec dks = new SecretKeySpec(k1, "DESede");

        final IvParameterSpec spec = new IvParameterSpec(iv);
        final Cipher cipher = Cipher.getInstance("DESede/CBC/NOPADDING");
        cipher.init(Cipher.ENCRYPT_MODE, dks, spec);
        cipher.doFinal(cb, 0, cb.length, c, 0);
        return c;
    }

    /**
     * 加密
     *
     * @param key   密钥 （必须是8字节）
     * @param plain 明文 (不足8的倍数时补0)
     * @return rv
     * @throws Exception err
     */
    public static byte[] encrypt(final byte[] key, final byte[] plain)
            throws Exception {
        if (key.length != 8) {
            throw new RuntimeException("key length err:" + key.length);
        }
        final int blocksize = 8;
        final int fix = (plain.length + blocksize - 1) & (~(blocksize - 1));
        final byte[] cb;
        if (fix != plain.length) {
            cb = Arrays.copyOf(plain, fix);
        } else {
            cb = plain;
        }
        final byte[] c = new byte[cb.length];
        final DESKeySpec dks = new DESKeySpec(key);
        final SecretKey sk = SecretKeyFactory.getInstance("DES").generateSecret(
                dks);
        final Cipher cipher = Cipher.getInstance("DES/ECB/NOPADDING");
        cipher.init(Cipher.ENCRYPT_MODE, sk);
        cipher.doFinal(cb, 0, cb.length, c, 0);
        return c;
    }

    /**
     * 加密 CBC
     *
     * @param key   密钥 （必须是8字节）
     * @param iv    iv
     * @param plain 明文 (不足8的倍数时补0)
     * @return rv
     * @throws Exception err
     */
    public static byte[] encrypt(final byte[] key, final byte[] iv,
                                 final byte[] plain) throws Exception {
        if (key.length != 8) {
            throw new RuntimeException("key length err:" + key.length);
        }
        final int blocksize = 8;
        final int fix = (plain.length + blocksize - 1) & (~(blocksize - 1));
        final byte[] cb;
        if (fix != plain.length) {
            cb = Arrays.copyOf(plain, fix);
        } else {
            cb = plain;
        }
        final byte[] c = new byte[cb.length];
        final DESKeySpec dks = new DESKeySpec(key);
        final SecretKey sk = SecretKeyFactory.getInstance("DES").generateSecret(
                dks);

        final IvParameterSpec spec = new IvParameterSpec(iv);
        final Cipher cipher = Cipher.getInstance("DES/CBC/NOPADDING");
        cipher.init(Cipher.ENCRYPT_MODE, sk, spec);
        cipher.doFinal(cb, 0, cb.length, c, 0);
        return c;
    }

    /**
     * Runs one fixed set of hex inputs through testUltraLightC.
     */
    public static void main(final String[] args) throws Exception {
        testUltraLightC("49454D4B41455242214E4143554F5946",
                "51E764602678DF2B", "A8AF3B256C75ED40");
    }

    private static void testUltraLightC(final String keystr,
                                        final String randbstr, final String randastr) throws Exception {
        System.out.println("KEY:" + keystr);
        System.out.println("RANA:" + randastr);
        System.out.println("RANB:" + randbstr);

        // Parses the hex strings into bytes; the key string is 32 hex digits, giving 16 bytes, so
        // the CBC methods extend it to K1 K2 K1.
        final byte[] key = HEX.hexToBytes(keystr);
        final byte[] b = HEX.hexToBytes(randbstr);
        final byte[] a = HEX.hexToBytes(randastr);

        final byte[] iv = new byte[8];

        // Encrypts randb under a zero IV; the decrypt below should give randb back, which shows
        // that the CBC pair round-trips.
        final byte[] eb = DES.des3encrypt(key, iv, b);

        System.out.println("ekb:" + HEX.bytesToHex(eb));

        final byte[] db = DES.des3decrypt(key, iv, eb);
        System.out.println("db :" + HEX.bytesToHex(db));

        // Rotates the decrypted 8 bytes left by one byte, so byte 0 moves to the end: 01 02 03 04
        // 05 06 07 08 becomes 02 03 04 05 06 07 08 01.
        final byte[] xd = new byte[8];
        System.arraycopy(db, 1, xd, 0, 7);
        xd[7] = db[0];
        System.out.println("xdb:" + HEX.bytesToHex(xd));
        // Builds 16 bytes: randa in the first half and the rotated value in the second.
        final byte[] ab = new byte[16];
        System.arraycopy(a, 0, ab, 0, 8);
        System.arraycopy(xd, 0, ab, 8, 8);

        System.out.println("ab :" + HEX.bytesToHex(ab));

        // Encrypts only the rotated half, using the earlier ciphertext eb as the IV.
        final byte[] c = Arrays.copyOfRange(ab, 8, 8 + 8);
        final byte[] ivb = DES.des3encrypt(key, eb, c);
        System.out.println("=====" + HEX.bytesToHex(ivb));

        // Clones eb so that the IV used for decryption is a separate array from the one passed to
        // encryption.
        final byte[] iv_a = eb.clone();
        System.out.println("iv_a:" + HEX.bytesToHex(iv_a));
        // Encrypts both halves in CBC with eb as the IV: the first block is chained on eb and the
        // second on the first output block.
        final byte[] ek_ab = DES.des3encrypt(key, eb, ab);

        System.out.println("ek_ab:" + HEX.bytesToHex(ek_ab));
        // Decrypting with the same key and IV should give ab back unchanged, because its 16 bytes
        // needed no fill.
        final byte[] d_ab = DES.des3decrypt(key, iv_a, ek_ab);

        System.out.println("d_ab:" + HEX.bytesToHex(d_ab));

    }

}
