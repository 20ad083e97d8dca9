package com.landicorp.android.eptapi.utils;

import java.util.Arrays;

/**
 * Stand-in for the Landi EPT API BytesBuffer (Landi A8 terminal SDK): a growable byte holder the kernel
 * writes results into.
 */
public class BytesBuffer {
    private byte[] data = new byte[0];

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] bytes) {
        data = bytes == null ? new byte[0] : bytes.clone();
    }

    public String toHexString() {
        return BytesUtil.bytesToHex(data);
    }

    public BytesBuffer slice(int offset, int length) {
        BytesBuffer part = new BytesBuffer();
        part.setData(Arrays.copyOfRange(data, offset, Math.min(data.length, offset + length)));
        return part;
    }

    public boolean startsWith(byte[] prefix) {
        if (prefix.length > data.length) {
            return false;
        }
        return Arrays.equals(Arrays.copyOf(data, prefix.length), prefix);
    }
}
