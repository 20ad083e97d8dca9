/*
 * Implements IPos for desktop tests, with its parameters, keys and network access kept in the
 * local process. Parameters live in a HashMap that is read from ./data/params.bin when the object
 * is built and written back after every setParam. When a value is absent from that map, getValue
 * falls back to PosConfig. setWorkKey decrypts the PIK, MAK and ADK working keys under the
 * configured MainKey, and encrypt, decrypt and mac use those keys later, so it has to run first.
 * The Channel setting decides how PINs and track 2 are encrypted and which MAC routine runs.
 */
package cn.zenvavan.pay.test;

import android.annotation.TargetApi;

import cn.zenvavan.pay.PayException;
import cn.zenvavan.pay.UnionPay.CardInfo;
import cn.zenvavan.pay.UnionPay.IPos;
import com.jalrarix.pay.UnionPay.PosConfig;
import cn.zenvavan.pay.Util;
import cn.zenvavan.util.data.DES;
import com.jalrarix.poscore.util.Files;
import cn.zenvavan.util.data.HEX;
import com.jalrarix.poscore.util.LEDataInputStream;
import cn.zenvavan.util.data.LEDataOutputStream;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

@TargetApi(9)
public class PcTestPos implements IPos {
    /**
     * Working keys stay null until setWorkKey stores their decrypted values.
     */
    private byte[] adk;
    private final PosConfig conf;
    private final String Channel;

    private final byte[] mainKey;

    private byte[] mak;
    private byte[] pik;
    /**
     * Parameter store that takes precedence over the config; every change goes to disk through
     * writeParams.
     */
    private HashMap<String, String> map = new HashMap<String, String>();

    /**
     * If params.bin cannot be read or cast, the stack trace is printed and the map stays empty, so
     * lookups fall back to the config. readFile uses only a fixed directory, so it can run before
     * conf is assigned.
     */
    public PcTestPos(PosConfig conf) {
        try {
            byte[] bs = readFile("params.bin");
            LEDataInputStream ls2 = new LEDataInputStream(bs);
            Object obj = ls2.readObject();
            map.putAll((HashMap<String, String>)obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.conf = conf;
        mainKey = HEX.hexToBytes(conf.getConfig("MainKey"));
        Channel  = conf.getConfig("Channel");
    }

    /**
     * Unknown names yield null.
     */
    private byte[] getKey(String name) {
        return "PIK".equals(name) ? pik :
                "MAK".equals(name) ? mak :
                "ADK".equals(name) ? adk : null;
    }

    /**
     * Brings an encrypted key to a standard length and then decrypts it under mainKey. A 20-byte
     * key keeps its first 16 bytes. A 19-byte key keeps its first 16 bytes and sets aside the last
     * 3 as check bytes. A 16-byte key whose bytes 8 to 15 are zero is cut to 8 bytes. The check
     * bytes are only printed next to the encryption of eight zero bytes under the decrypted key,
     * for comparison. A null input returns null.
     */
    private byte[] getKey(byte[] key) throws Exception {
        byte[] kk = null;
        if (null != key) {
            byte[] ck = null;
            if (key.length == 20) {
                key = Arrays.copyOf(key, 16);
            } else if (key.length == 19) {
                ck = Arrays.copyOfRange(key, 16, 19);
                key = Arrays.copyOf(key, 16);
            }
            if (key.length == 16) {
                // a 16-byte key whose second half is all zero is a single-length key
                int i = 8;
                for (; i < 16 && key[i] == 0; ++i);
                if (i >= 16) {
                    key = Arrays.copyOf(key, 8);
                }
            }
            kk = DES.autoDecrypt(mainKey, key);
            if (null != ck) {
                System.out.println("CHECK:" + HEX.bytesToHex(ck));
                byte[] zs = DES.autoEncrypt(kk, new byte[8]);

                System.out.println("ZS   :" + HEX.bytesToHex(zs));
                System.out.println("KEY  :" + HEX.bytesToHex(kk));
            }
        }
        return kk;
    }

    /**
     * The map is checked first and the config second.
     */
    private String getValue(String key) {
        String v = map.get(key);
        return null == v ? conf.getConfig(key) : v;
    }

    /**
     * Standalone check: decrypts two sample keys under a fixed key, then computes and prints the
     * MAC of a sample message using the decrypted MAK.
     */
    public static void main(String[] args) throws Exception {
        byte[] k = HEX.hexToBytes("074DAE9E0F3C5A5A074DAE9E0F3C5A5A");
        byte[] mak = HEX.hexToBytes("3F7AF1DAA5902816");

        byte[] pik = HEX.hexToBytes("612BC94850CE75D9F5C55E17B876CAE9");

        System.out.println("mak is " + HEX.bytesToHex(DES.autoDecrypt(k, mak)));
        System.out.println("pik is " + HEX.bytesToHex(DES.autoDecrypt(k, pik)));
        k = DES.autoDecrypt(k, mak);
        String d = "0200302004C020C0981100000000000000000105269002100006339F260801990A03EBA977109F2701809F101307010103A0A000010A010000000000804624379F3704D24A641E9F36020297950500800408009A031512099C01009F02060000000000015F2A02015682027C009F1A0201569F03060000000000009F33034060009F34034203009F3501219F1E08373737373737373305F240319123157106225760015474591D1912201157919105A0862257600154745915F340101500B50424F43204352454449549F120E434D4220435245444954434152444F08A0000003330101028408A0000003330101029F0902002003737373737373733353535353535353535353535353535313536989BEF68D05B033A2600000000000000001322151209000500";
        byte[] dt = HEX.hexToBytes(d);
        byte[] kkk = Util.yinlianMac(dt, k);
        System.out.println("MAC_DATA:" + HEX.bytesToHex(dt));
        System.out.println("MAC_KEY :" + HEX.bytesToHex(k));
        System.out.println("MAC_R   :" + HEX.bytesToHex(kkk));
    }

    /**
     * Serializes the whole map each time, replacing the previous file.
     */
    private void writeParams() {
        LEDataOutputStream s = new LEDataOutputStream();
        s.writeObject(map);
        byte[] bs = s.toByteArray();
        writeFile("params.bin", bs);
    }

    @Override
    public byte[] decrypt(byte[] data, String keyName) throws PayException {
        try {
            byte[] key = getKey(keyName);
            data = DES.autoDecrypt(key, data);
        } catch (Exception e) {
            // on failure the data is returned unchanged
        }
        return data;
    }

    @Override
    public CardInfo encrypt(CardInfo cardInfo) {
        // Changes are made to the object returned by clone(). In track 2, track 3 and the PAN, '='
        // becomes 'D' before any PIN block is built from them.
        cardInfo = cardInfo.clone();
        if (null != cardInfo.magneticCardData2) {
            cardInfo.magneticCardData2 = cardInfo.magneticCardData2.replace('=', 'D');
        }
        if (null != cardInfo.magneticCardData3) {
            cardInfo.magneticCardData3 = cardInfo.magneticCardData3.replace('=', 'D');
        }
        if (null != cardInfo.pan) {
            cardInfo.pan = cardInfo.pan.replace('=', 'D');
        }
        // For both named channels, the PIN block is built from the PIN and track 2, encrypted with
        // PIK, and stored in pin as hex.
        if ("TongLian".equals(Channel)) {
            byte[] mingPin = Util.pin2pan(cardInfo.pin, cardInfo.magneticCardData2);
            try {
                mingPin = DES.autoEncrypt(pik, mingPin);
            } catch (Exception e) {
                e.printStackTrace();
            }
            cardInfo.pin = HEX.bytesToHex(mingPin);
        } else if ("YiTong".equals(Channel)) {
            byte[] mingPin = Util.pin2pan(cardInfo.pin, cardInfo.magneticCardData2);
            try {
                mingPin = DES.autoEncrypt(pik, mingPin);
            } catch (Exception e) {
                e.printStackTrace();
            }
            cardInfo.pin = HEX.bytesToHex(mingPin);

            // encrypt the 16 track-2 digits before the trailing 1 or 2 characters with the ADK
            String od = cardInfo.magneticCardData2;
            HEX.hexToBytes(od);
            // Skips 1 trailing character when track 2 has odd length and 2 when it is even, then
            // takes the 16 hex digits before them. For length 37 or 38 this is substring(20, 36).
            // The encrypted 8 bytes give 16 hex digits again, so the track length does not change.
            byte[] pk = HEX.hexToBytes(od.substring(od.length() - (((od.length()&1) == 1)?1:2) - 16, od.length() - (((od.length()&1) == 1)?1:2)));
            try {
                pk = DES.autoEncrypt(adk, pk);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String kk = HEX.bytesToHex(pk);
            cardInfo.magneticCardData2 = od.substring(0, od.length() - (((od.length()&1) == 1)?1:2) - 16) + kk + od.substring(od.length() - (((od.length()&1) == 1)?1:2));
        } else if (null != cardInfo.pin) {
            if (null != cardInfo.magneticCardData2) {
                byte[] mingPin = Util.pin2pan(cardInfo.pin, cardInfo.magneticCardData2);
                try {
                    mingPin = DES.autoEncrypt(pik, mingPin);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cardInfo.pin = HEX.bytesToHex(mingPin);
            } else if (null != cardInfo.pan) {
                byte[] mingPin = Util.pin2pan(cardInfo.pin, cardInfo.pan);
                try {
                    mingPin = DES.autoEncrypt(pik, mingPin);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cardInfo.pin = HEX.bytesToHex(mingPin);
            }
        }
        return cardInfo;
    }

    @Override
    public byte[] encrypt(byte[] data, String keyName) throws PayException {
        try {
            byte[] key = getKey(keyName);
            data = DES.autoEncrypt(key, data);
        } catch (Exception e) {
            // on failure the data is returned unchanged
        }
        return data;
    }

    @Override
    public String getBatchNo() {
        return getValue("BatchNo");
    }

    @Override
    public PosConfig getConfig() {
        return conf;
    }

    @Override
    public String getMerchantNo() {
        return getValue("MerchantNo");
    }

    @Override
    public String getNumber() {
        // Reads the stored sequence number from the map only, not from the config. A missing or
        // unparsable value counts as -1, so the first number is 0. If the increment overflows into
        // a negative number it restarts at 0. The new value is saved before it is returned, so the
        // next call continues from it.
        String n = map.get("Number");
        int i = -1;
        try {
            i = Integer.parseInt(n);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (++i < 0) {
            i = 0;
        }
        n = Util.to(i, 6);
        setParam("Number", n);
        return n;
    }

    @Override
    public String getTerminalNo() {
        return getValue("TerminalNo");
    }

    @Override
    public byte[] mac(byte[] data) throws PayException {
        byte[] r = null;
        // Any Channel other than the two named ones uses yinlianMac; mak must already be set by
        // setWorkKey.
        if ("TongLian".equals(Channel)) {
            r = Util.tongLianMac(data, mak);
        } else if ("YiTong".equals(Channel)) {
            r = Util.yiTongMac(data, mak);
        } else {
            r = Util.yinlianMac(data, mak);
        }
        System.out.println("Channel :"+Channel);
        System.out.println("MAC_DATA:"+HEX.bytesToHex(data));
        System.out.println("MAC_KEY :"+HEX.bytesToHex(mak));
        System.out.println("MAC_R   :"+HEX.bytesToHex(r));
        return r;
    }

    @Override
    public byte[] readFile(String filename) {
        // Paths resolve under the data folder of the working directory.
        return Files.readFile("./data/" + filename);
    }

    @Override
    public byte[] sendData(byte[] data) {
        // If the network call fails, the stack trace is printed and null is returned.
        String url = conf.getConfig("Server");
        byte[] out = null;

        try {
            out = Util.doNet(url, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

    @Override
    public void setParam(String key, String value) {
        map.put(key, value);
        writeParams();
    }

    @Override
    public void setParam(HashMap<String, String> map) {
        this.map.putAll(map);
        writeParams();
    }

    @Override
    public void setWorkKey(HashMap<String, byte[]> k) throws PayException {
        try {
            pik = getKey(k.get("PIK"));
            mak = getKey(k.get("MAK"));
            adk = getKey(k.get("ADK"));
        } catch (Exception e) {
            throw new PayException(e.getMessage(), e);
        }
    }

    @Override
    public void writeFile(String filename, byte[] data) {
        // A null array deletes the file instead of writing it.
        if (null == data) {
            new File("./data/" + filename).delete();
        } else {
            Files.writeFile("./data/" + filename, data);
        }
    }
}
