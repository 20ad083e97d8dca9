package com.unionpay.cloudpos.hsm;

import com.unionpay.cloudpos.Device;
import com.unionpay.cloudpos.DeviceException;

import javax.security.auth.x500.X500Principal;

/**
 * Stand-in for the UnionPay CloudPOS API hardware security module: key pairs, certificates, encryption.
 */
public interface HSMDevice extends Device {
    void open(int deviceIndex) throws DeviceException;

    void cancelRequest() throws DeviceException;

    boolean isTampered() throws DeviceException;

    void generateKeyPair(String aliasPrivateKey, int algorithm, int keySize) throws DeviceException;

    boolean injectPrivateKey(byte[] buffer, int keyFormat) throws DeviceException;

    boolean deleteKeyPair(String aliasPrivateKey) throws DeviceException;

    boolean injectPublicKeyCertificate(String alias, String aliasPrivateKey, byte[] bufCert, int certFormat)
            throws DeviceException;

    boolean injectRootCertificate(int certType, String alias, byte[] bufCert, int certFormat) throws DeviceException;

    byte[] getCertificate(int certType, String alias, int encodingFormat) throws DeviceException;

    boolean deleteCertificate(int certType, String alias) throws DeviceException;

    String[] queryCertificates(int certType) throws DeviceException;

    byte[] encrypt(int algorithm, String aliasPrivateKey, byte[] buffer) throws DeviceException;

    byte[] decrypt(int algorithm, String aliasPrivateKey, byte[] buffer) throws DeviceException;

    byte[] generateCSR(String aliasPrivateKey, X500Principal subject) throws DeviceException;

    byte[] generateRandom(int numberOfBytes) throws DeviceException;

    long getFreeSpace() throws DeviceException;
}
