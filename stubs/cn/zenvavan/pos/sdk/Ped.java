package cn.zenvavan.pos.sdk;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Weipos (WangPOS) terminal SDK PIN entry device (PED): its secure key/value store, kept in memory
 * for the process, and its keypad.
 */
public class Ped {
    private final HashMap<String, Object> values = new HashMap<String, Object>();
    private final LinkedBlockingQueue<String> keypad = new LinkedBlockingQueue<String>();
    private final SecureRandom random = new SecureRandom();

    /** the card holder types a PIN on the PED keypad and presses OK (an empty string is a cancel) */
    public void pressKeys(String digits) {
        keypad.add(digits);
    }

    /** waits for a PIN typed on the keypad; null when none came within the timeout */
    public String inputPin(int timeoutMs) throws InterruptedException {
        return keypad.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    public synchronized String getStringValue(String key) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : null;
    }

    public synchronized boolean setStringValue(String key, String value) {
        values.put(key, value);
        return true;
    }

    public synchronized byte[] getBytesValue(String key) {
        Object v = values.get(key);
        return v instanceof byte[] ? ((byte[]) v).clone() : null;
    }

    public synchronized boolean setBytesValue(String key, byte[] value) {
        values.put(key, value == null ? null : value.clone());
        return true;
    }

    public synchronized boolean removeValue(String key) {
        return values.remove(key) != null;
    }

    public byte[] getRandom(int size) {
        byte[] r = new byte[size];
        random.nextBytes(r);
        return r;
    }
}
