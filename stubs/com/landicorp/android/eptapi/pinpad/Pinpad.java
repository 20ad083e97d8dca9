package com.landicorp.android.eptapi.pinpad;

import com.landicorp.pinpad.IntWraper;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the Landi EPT API Pinpad (Landi A8 terminal SDK). A software key store shared by every
 * instance (the terminal has one pinpad): a terminal master key, work keys loaded enciphered under it,
 * DES / 3DES encryption and an ANSI X9.9 CBC MAC with the loaded keys. PIN entry on the pinpad keyboard:
 * startPinEntry waits for the cardholder, who keys in a PIN ({@link #keyIn}) or presses cancel ({@link #cancelKey});
 * the PIN block (ISO 9564 format 0 with the PAN) comes back enciphered with the PIN key.
 */
public class Pinpad {
    public static final int ERR_NO_KEY = 0x11;
    public static final int ERR_BAD_KEY = 0x12;

    private static final Map<Integer, byte[]> KEYS = new HashMap<>();
    private static boolean workMode;

    private final int deviceId;
    private final String name;
    private boolean opened;
    private int lastError;

    public Pinpad(int deviceId, String name) {
        this.deviceId = deviceId;
        this.name = name;
    }

    public boolean open() {
        opened = true;
        return true;
    }

    public boolean queryWorkMode(IntWraper mode) {
        mode.value = workMode ? 1 : 0;
        return workMode;
    }

    public boolean enterWorkMode() {
        workMode = true;
        return true;
    }

    public int getLastError() {
        return lastError;
    }

    public static String getErrorDescription(int error) {
        switch (error) {
            case 0:
                return "success";
            case ERR_NO_KEY:
                return "key not loaded";
            case ERR_BAD_KEY:
                return "bad key length";
            default:
                return "error " + error;
        }
    }

    /** Key injection: a plain master key. */
    public static boolean loadMainKey(int keyId, byte[] key) {
        if (key == null || (key.length != 8 && key.length != 16)) {
            return false;
        }
        KEYS.put(keyId, key.clone());
        return true;
    }

    /** Loads a work key sent enciphered under the master key mainKeyId. */
    public boolean loadWorkKey(int mainKeyId, int keyId, byte[] cipherKey) {
        byte[] plain = des(mainKeyId, Cipher.DECRYPT_MODE, cipherKey);
        if (plain == null) {
            return false;
        }
        if (plain.length != 8 && plain.length != 16) {
            lastError = ERR_BAD_KEY;
            return false;
        }
        KEYS.put(keyId, plain);
        lastError = 0;
        return true;
    }

    /** MAC of data with key keyId: ANSI X9.9 CBC MAC over zero-padded 8-byte blocks. */
    public byte[] calculateMac(int keyId, int mode, byte[] data) {
        int length = (data.length + 7) / 8 * 8;
        byte[] block = new byte[8];
        for (int offset = 0; offset < length; offset += 8) {
            for (int i = 0; i < 8; i++) {
                int index = offset + i;
                block[i] ^= index < data.length ? data[index] : 0;
            }
            block = des(keyId, Cipher.ENCRYPT_MODE, block);
            if (block == null) {
                return null;
            }
        }
        return block;
    }

    /** Encrypts data (whole 8-byte blocks) with key keyId in ECB. */
    public byte[] encrypt(int keyId, int mode, byte[] data) {
        return des(keyId, Cipher.ENCRYPT_MODE, data);
    }

    private static Pinpad pinOwner;
    private static int pinKeyId;
    private static String pinPan;
    private static OnPinEntryListener pinListener;

    public void startPinEntry(int keyId, byte[] pinLengths, String pan, OnPinEntryListener listener) {
        pinOwner = this;
        pinKeyId = keyId;
        pinPan = pan;
        pinListener = listener;
    }

    /** The cardholder types the PIN and presses OK; false when no PIN entry is waiting. */
    public static boolean keyIn(String pin) {
        OnPinEntryListener listener = pinListener;
        if (listener == null) {
            return false;
        }
        pinListener = null;
        for (int i = 1; i <= pin.length(); i++) {
            listener.onInput(i);
        }
        String block = String.format("%02X", pin.length()) + pin;
        while (block.length() < 16) {
            block += "F";
        }
        String digits = pinPan.substring(0, pinPan.length() - 1);
        String panBlock = "0000" + ("000000000000" + digits).substring(digits.length());
        byte[] clear = new byte[8];
        for (int i = 0; i < 8; i++) {
            clear[i] = (byte) (Integer.parseInt(block.substring(i * 2, i * 2 + 2), 16)
                    ^ Integer.parseInt(panBlock.substring(i * 2, i * 2 + 2), 16));
        }
        byte[] encrypted = pinOwner.encrypt(pinKeyId, 0, clear);
        if (encrypted == null) {
            listener.onError(pinOwner.lastError);
        } else {
            listener.onConfirm(encrypted);
        }
        return true;
    }

    /** The cardholder presses cancel. */
    public static boolean cancelKey() {
        OnPinEntryListener listener = pinListener;
        pinListener = null;
        if (listener != null) {
            listener.onCancel();
        }
        return listener != null;
    }

    public interface OnPinEntryListener {
        void onInput(int length);

        void onConfirm(byte[] pinBlock);

        void onCancel();

        void onError(int code);
    }

    private byte[] des(int keyId, int cipherMode, byte[] data) {
        byte[] key = KEYS.get(keyId);
        if (key == null) {
            lastError = ERR_NO_KEY;
            return null;
        }
        try {
            byte[] full = key;
            if (key.length == 16) {
                full = new byte[24];
                System.arraycopy(key, 0, full, 0, 16);
                System.arraycopy(key, 0, full, 16, 8);
            }
            String algorithm = full.length == 8 ? "DES" : "DESede";
            Cipher cipher = Cipher.getInstance(algorithm + "/ECB/NoPadding");
            cipher.init(cipherMode, new SecretKeySpec(full, algorithm));
            lastError = 0;
            return cipher.doFinal(data);
        } catch (Exception e) {
            lastError = ERR_BAD_KEY;
            return null;
        }
    }
}
