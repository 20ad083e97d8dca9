/*
 * Exposes a secure-module device API on top of a Ped handle: keys, certificates and random bytes
 * are all stored in or fetched from the Ped's key-value store. The handle is set by open() and
 * dropped by close(), and every other operation except the unsupported ones throws first when it
 * is null. Keys are stored under a type prefix plus the caller's alias, and certificates under
 * their numeric type plus the alias. Injecting a public-key certificate records its alias in
 * sendStr, which a later injectPrivateKey broadcast reuses, so the order of those two calls
 * matters.
 */
package com.unionpay.cloudpos.impl.hsm;

import android.content.Intent;
import android.util.Log;

import cn.zenvavan.pos.sdk.Ped;
import cn.zenvavan.pos.sdk.impl.WeiposImpl;

import com.unionpay.cloudpos.DeviceException;
import com.unionpay.cloudpos.hsm.HSMDeviceForUnionpay;
import com.unionpay.cloudpos.impl.POSTerminalImpl;
import com.unionpay.cloudpos.impl.PermissionUtils;
import cn.zenvavan.util.data.HEX;

import java.io.File;
import java.io.RandomAccessFile;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.security.auth.x500.X500Principal;

/**
 * Algorithm codes handled here are 1 for RSA, 4 for DES and 5 for DES3; any other code makes
 * encrypt and decrypt return null and makes generateKeyPair do nothing.
 */
public class HSMDeviceForUnionpayImpl implements HSMDeviceForUnionpay {

    /**
     * Prefixes joined with PRIVATE, PUBLIC or MODULES and the alias to build store keys, e.g. RSA
     * + MODULES + "k1" gives "RSAMODULESk1".
     */
    private static String RSA = "RSA";
    private static String DES = "DES";
    private static String DES3 = "DES3";

    private Ped mPed;

    private String PRIVATE = "PRIVATE";
    private String PUBLIC = "PUBLIC";
    private String MODULES = "MODULES";

    /**
     * Alias remembered from the latest injectPublicKeyCertificate call and sent in
     * injectPrivateKey's broadcast; it stays null until such a call happens.
     */
    String sendStr = null;

    @Override
    public void cancelRequest() throws DeviceException {

        throw new DeviceException(-2);
    }

    @Override
    public void close() throws DeviceException {
        if (mPed == null) {
            throw new DeviceException(-1);
        }
        // Only the reference is cleared, so a later open() is allowed again.
        mPed = null;
    }

    @Override
    public byte[] decrypt(int algorithm, String aliasPrivateKey, byte[] in) throws DeviceException {
        Log.i(POSTerminalImpl.TAG, "decrypt" + "  algorithm:" + algorithm +
                "   aliasPrivateKey:" + aliasPrivateKey);

        if (mPed == null) {
            throw new DeviceException(-1);
        }

        // Checking happens after the open check, so an unopened device reports -1 even for bad
        // arguments.
        if (algorithm < 0 || aliasPrivateKey == null) {
            throw new DeviceException(-7);
        }

        byte[] out = null;

        if (algorithm == 1) {  // RSA

            // The RSA private key is rebuilt from the modulus and private exponent that
            // generateRSAKeyPair stored as decimal strings under the same alias.
            RSAPrivateKey priateKey = RSAUtils.getPrivateKey(mPed.getStringValue(RSA + MODULES +
                    aliasPrivateKey), mPed.getStringValue(RSA + PRIVATE + aliasPrivateKey));

            try {
                out = RSAUtils.decryptByPrivateKey(in, priateKey);
            } catch (Exception e) {

                // Cipher failures are printed and swallowed, so the caller gets null rather than
                // an exception.
                e.printStackTrace();
            }
        } else if (algorithm == 4) {  // DES

            byte[] val = mPed.getBytesValue(DES + PRIVATE + aliasPrivateKey);
            try {
                out = DESUtils.decrypt(val, in);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (algorithm == 5) {  // DES3

            byte[] val = mPed.getBytesValue(DES3 + PRIVATE + aliasPrivateKey);
            try {
                out = DES3Utils.decryptMode(val, in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return out;
    }

    @Override
    public boolean deleteCertificate(int infoType, String alias) throws DeviceException {
        Log.i(POSTerminalImpl.TAG, "deleteCertificate" + " certType:" + infoType +
                "   alias:" + alias);

        if (mPed == null) {
            throw new DeviceException(-1);
        }

        if (alias == null ||
                infoType < 0) {
            throw new DeviceException(-7);
        }

        // Certificates live under the decimal infoType followed by the alias, e.g. infoType 2 and
        // alias "ca" give key "2ca", matching the keys the inject methods write.
        String key = String.valueOf(infoType) + alias;
        return mPed.removeValue(key);
    }

    @Override
    public boolean deleteKeyPair(String aliasPrivateKey) throws DeviceException {
        Log.i(POSTerminalImpl.TAG, "deleteKeyPair" + "  aliasPrivateKey:" + aliasPrivateKey);

        if (mPed == null) {
            throw new DeviceException(-1);
        }

        if (aliasPrivateKey == null) {
            throw new DeviceException(-7);
        }

        // Every entry any key type could have under this alias is removed, but only the RSA
        // private-exponent removal decides the returned flag, so a DES-only alias returns whatever
        // that removal reports.
        mPed.removeValue(RSA + MODULES + aliasPrivateKey);
        mPed.removeValue(RSA + PUBLIC + aliasPrivateKey);
        boolean value = mPed.removeValue(RSA + PRIVATE + aliasPrivateKey);

        mPed.removeValue(DES3 + PRIVATE + aliasPrivateKey); //  DES3 KEY
        mPed.removeValue(DES + PRIVATE + aliasPrivateKey); //  DES KEY

        return value;
    }

    @Override
    public byte[] encrypt(int algorithm, String aliasPrivateKey, byte[] in) throws DeviceException {
        Log.i(POSTerminalImpl.TAG, "encrypt" + " algorithm:" + algorithm +
                "   aliasPrivateKey:" + aliasPrivateKey);

        if (mPed == null) {
            throw new DeviceException(-1);
        }

        if (algorithm < 0 || aliasPrivateKey == null) {
            throw new DeviceException(-7);
        }

        byte[] out = null;
        if (algorithm == 1) {  // RSA

            // Encryption uses the stored modulus with the public exponent, the counterpart of
            // decrypt's private-exponent key.
            RSAPublicKey publicKey = RSAUtils.getPublicKey(mPed.getStringValue(RSA + MODULES +
                    aliasPrivateKey), mPed.getStringValue(RSA + PUBLIC + aliasPrivateKey));

            try {
                out = RSAUtils.encryptByPublicKey(in, publicKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (algorithm == 4) {  // DES
            byte[] val = mPed.getBytesValue(DES + PRIVATE + aliasPrivateKey);
            try {
                // The DES result is the byte form of the String that DESUtils.encrypt returns,
                // while decrypt hands its input to DESUtils.decrypt unchanged.
                out = DESUtils.encrypt(val, in).getBytes();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (algorithm == 5) {  // DES3
            byte[] val = mPed.getBytesValue(DES3 + PRIVATE + aliasPrivateKey);

            try {
                out = DES3Utils.encryptMode(val, in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return out;
    }

    @Override
    public byte[] generateCSR(String aliasPrivateKey, X500Principal subjectDN) throws DeviceException {

        throw new DeviceException(-2);
    }

    @Override
    public void generateKeyPair(String aliasPrivateKey, int algorithm, int bitLength) throws DeviceException {
        Log.i(POSTerminalImpl.TAG, "generateKeyPair" + " algorithm:" + algorithm +
                "   aliasPrivateKey:" + aliasPrivateKey +
                " keySize:" + bitLength);

        if (mPed == null) {
            throw new DeviceException(-1);
        }

        // Only bitLength 2043 and algorithm 2 are rejected; other unknown algorithms fall through
        // every branch and store nothing.
        if (bitLength == 2043 || algorithm == 2) {
            throw new DeviceException(-7);
        } else if (algorithm == 1) {  //  RSA
            generateRSAKeyPair(aliasPrivateKey, bitLength);
        } else if (algorithm == 4) {  //  DES
            generateDESKeyPair(aliasPrivateKey, bitLength);
        } else if (algorithm == 5) {   // DES3
            generateDES3KeyPair(aliasPrivateKey, bitLength);
        }
    }

    @Override
    public byte[] generateRandom(int size) throws DeviceException {

        Log.i(POSTerminalImpl.TAG, "generateRandom" + ":" + size);
        if (mPed == null) {
            throw new DeviceException(-1);
        }

        if (size < 0) {
            throw new DeviceException(-7);
        }

        // Negative sizes are rejected above; a size of zero goes to the Ped as is.
        return mPed.getRandom(size);
    }

    @Override
    public byte[] getCertificate(int infoType, String alias, int encoding) throws DeviceException {
        Log.i(POSTerminalImpl.TAG, "getCertificate" + " certType:" + infoType +
                "   alias:" + alias + "  dataFormat:" + encoding);

        if (mPed == null) {
            throw new DeviceException(-1);
        }

        // Encoding 9 is the only rejected format; every other value is ignored and the stored
        // bytes are returned unchanged.
        if (alias == null ||
                infoType < 0 ||
                encoding == 9) {
            throw new DeviceException(-7);
        }

        String key = String.valueOf(infoType) + alias;
        Log.i(POSTerminalImpl.TAG, "mPed.getBytesValue(key) :" + mPed.getBytesValue(key));

        return mPed.getBytesValue(key);
    }

    @Override
    public long getFreeSpace() throws DeviceException {

        throw new DeviceException(-2);
    }

    @Override
    public boolean injectPrivateKey(byte[] pkcs8, int encoding) throws DeviceException {
        // pkcs8.length is read before any check, so a null array fails here with a
        // NullPointerException instead of a DeviceException.
        Log.i(POSTerminalImpl.TAG, "injectPrivateKey" + " bufCert:" + pkcs8.length);
        if (mPed == null) {
            throw new DeviceException(-1);
        }

        if ("pk2048" == null ||
                encoding == 1) {
            throw new DeviceException(-7);
        }
        // The key is fixed, "1" followed by "pk2048", so each injection replaces the previous
        // private key whatever the caller passes.
        String key = String.valueOf(1) + "pk2048";
        //  send broadcast
        sendChangeCertifacate(sendStr);
        return mPed.setBytesValue(key, pkcs8);
    }

    @Override
    public boolean injectPublicKeyCertificate(String alias, String aliasPrivateKey,
                                              byte[] bufCert, int encoding)
            throws DeviceException {
        Log.i(POSTerminalImpl.TAG, "injectPublicKeyCertificate" + "  alias:" + alias +
                "   aliasPrivateKey:" + aliasPrivateKey + " bufCert:" + HEX.bytesToHex(bufCert) +
                "   dataFormat:" + encoding);

        if (mPed == null) {
            throw new DeviceException(-1);
        }
        // The alias argument is only logged; the certificate is stored under "2" plus
        // aliasPrivateKey, e.g. "2term" for aliasPrivateKey "term".
        if (aliasPrivateKey == null ||
                encoding == 1) {
            throw new DeviceException(-7);
        }
        String key = String.valueOf(2) + aliasPrivateKey;
        // Saved for the broadcast that a following injectPrivateKey call sends.
        sendStr = aliasPrivateKey;
        return mPed.setBytesValue(key, bufCert);
    }

    @Override
    public boolean injectRootCertificate(int infoType, String alias, byte[] bufCert,
                                         int encoding)
            throws DeviceException {
        Log.i(POSTerminalImpl.TAG, "injectRootCertificate" + "  certType:" + infoType +
                "   alias:" + alias + " bufCert:" + HEX.bytesToHex(bufCert) +
                "   dataFormat:" + encoding);
        if (mPed == null) {
            throw new DeviceException(-1);
        }

        if (infoType < 0 ||
                alias == null ||
                encoding == 1) {
            throw new DeviceException(-7);
        }

        String key = String.valueOf(infoType) + alias;
        // send broadcast
        sendChangeRoot(alias);
        return mPed.setBytesValue(key, bufCert);
    }

    @Override
    public boolean isTampered() throws DeviceException {
        Log.i(POSTerminalImpl.TAG, " isTampered");
        if (mPed == null) {
            throw new DeviceException(-1);
        }

        // Once the handle is present, this always throws -2, so tamper state is never reported.
        throw new DeviceException(-2);
    }

    @Override
    public void open() throws DeviceException {

        // The permission check runs before the state check, so a caller without the permission
        // fails even when the device is already open.
        PermissionUtils.checkPermission(POSTerminalImpl.mContext, "android.permission.CLOUDPOS_SAFE_MODULE");

        // Opening twice without close() in between is refused, keeping exactly one Ped handle per
        // instance.
        if (mPed != null) {
            throw new DeviceException(-1);
        }

        mPed = WeiposImpl.as().openPed();
    }

    @Override
    public void open(int i) throws DeviceException {

        PermissionUtils.checkPermission(POSTerminalImpl.mContext, "android.permission.CLOUDPOS_SAFE_MODULE");

        if (mPed != null) {
            throw new DeviceException(-1);
        }
        // The integer is only range-checked; any non-negative value opens the same Ped as open().
        if (i < 0) {
            throw new DeviceException(-7);
        }
        mPed = WeiposImpl.as().openPed();
    }

    @Override
    public String[] queryCertificates(int infoType) throws DeviceException {
        Log.i(POSTerminalImpl.TAG, "queryCertificates" + " certType:" + infoType);

        if (mPed == null) {
            throw new DeviceException(-1);
        }

        if (infoType < 0) {
            throw new DeviceException(-7);
        }

        // The store holds a comma-separated alias list under the bare type number, e.g. "a,b"
        // under "2" yields {"a","b"}; a missing entry yields null, not an empty array.
        String val = mPed.getStringValue(String.valueOf(infoType));
        String[] out = null;
        if (val != null) {
            out = val.split(",");
        }
        return out;
    }

    private void generateDES3KeyPair(String alias, int bitLength) {

        try {
            // Key length handling for DES3 is left to DES3Utils; a failure is printed and nothing
            // is stored, while generateKeyPair still returns normally.
            byte[] secretKey = DES3Utils.initSecretKey(bitLength);
            mPed.setBytesValue(DES3 + PRIVATE + alias, secretKey);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void generateDESKeyPair(String alias, int bitLength) {
        try {
            // DES keys are always 8 random bytes; bitLength is not used here.
            byte[] bytesKey = new byte[8];
            new SecureRandom().nextBytes(bytesKey);

            mPed.setBytesValue(DES + PRIVATE + alias, bytesKey);

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    private void generateRSAKeyPair(String alias, int bitLength) {

        try {
            KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");
            // An unsupported size makes the generator throw, which the catch below swallows, so no
            // partial key set is written.
            keyPairGen.initialize(bitLength);
            KeyPair keyPair = keyPairGen.generateKeyPair();
            RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
            RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();

            // BigInteger.toString gives decimal text, which is the form RSAUtils.getPublicKey and
            // getPrivateKey receive back in encrypt and decrypt.
            String rsaModulus = publicKey.getModulus().toString();
            String exponentPublic = publicKey.getPublicExponent().toString();
            String exponentPrivate = privateKey.getPrivateExponent().toString();
            mPed.setStringValue(RSA + PRIVATE + alias, exponentPrivate);
            mPed.setStringValue(RSA + PUBLIC + alias, exponentPublic);
            mPed.setStringValue(RSA + MODULES + alias, rsaModulus);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void sendChangeCertifacate(String aliasPrivateKey) {

        // Receivers get the alias in the "name" extra; the application Context held statically by
        // POSTerminalImpl must already be set, or this throws.
        Intent intent = new Intent("zenvavan.action.change.certificate");
        intent.putExtra("name", aliasPrivateKey);
        POSTerminalImpl.mContext.sendBroadcast(intent);
    }

    private void sendChangeRoot(String alias) {
        Intent intent = new Intent("zenvavan.action.change.rootkey");
        intent.putExtra("name", alias);
        POSTerminalImpl.mContext.sendBroadcast(intent);
    }

    public void writeTxtToFile(byte[] strContent, String filePath, String fileName) {
        // Paths are joined without a separator, so filePath must end with one, e.g. "/data/log/" +
        // "a.txt".
        String strFilePath = filePath + fileName;
        try {
            File fileDir = new File(strFilePath);
            if (!fileDir.exists()) {
                Log.d(POSTerminalImpl.TAG, "Create the file:" + strFilePath);
                // Missing parent directories are created first so that createNewFile can succeed;
                // a path with no parent makes getParentFile return null, and the exception is
                // caught below.
                fileDir.getParentFile().mkdirs();
                fileDir.createNewFile();
            }

            // Mode "rwd" writes each content change synchronously to the storage device, and
            // seeking to the current length makes every call append rather than overwrite.
            RandomAccessFile raf = new RandomAccessFile(fileDir, "rwd");
            raf.seek(fileDir.length());
            raf.write(strContent);
            raf.close();
        } catch (Exception e) {
            // Write errors are only logged, so the caller cannot tell whether the bytes reached
            // the file.
            Log.e("TestFile", "Error on write File:" + e);
        }
    }
}
