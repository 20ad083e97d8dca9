package com.landicorp.android.eptapi.utils;

import java.util.Arrays;

/**
 * Stand-in for the Landi EPT API BytesBuffer (Landi A8 terminal SDK): a growable byte holder the kernel
 * writes results into. a() bytes, b() hex text, a(bytes) set, a(offset, length) slice, b(prefix) starts-with.
 */
public class BytesBuffer {
    private byte[] data = new byte[0];

    public byte[] a() {
        return data;
    }

    public void a(byte[] bytes) {
        data = bytes == null ? new byte[0] : bytes.clone();
    }

    public String b() {
        return BytesUtil.bytesToHex(data);
    }

    public BytesBuffer a(int offset, int length) {
        BytesBuffer part = new BytesBuffer();
        part.a(Arrays.copyOfRange(data, offset, Math.min(data.length, offset + length)));
        return part;
    }

    public boolean b(byte[] prefix) {
        if (prefix.length > data.length) {
            return false;
        }
        return Arrays.equals(Arrays.copyOf(data, prefix.length), prefix);
    }
}
