package com.landicorp.android.eptapi.emv.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Landi EPT API EMV data AppInitData (Landi A8 terminal SDK): holds the values the kernel is given
 * or returns. Obfuscated names as the callers use them.
 */
public class AppInitData {
    final Map<String, Object> values = new HashMap<>();

    public void a(byte value) {
        values.put("a:byte", value);
    }

    public void b(byte value) {
        values.put("b:byte", value);
    }

    public void b(byte[] value) {
        values.put("b:byte[]", value);
    }

    public void b_(byte[] value) {
        values.put("b_:byte[]", value);
    }

    public void c(byte[] value) {
        values.put("c:byte[]", value);
    }

    public void d(byte[] value) {
        values.put("d:byte[]", value);
    }

    public void e(byte[] value) {
        values.put("e:byte[]", value);
    }

    public void f(byte[] value) {
        values.put("f:byte[]", value);
    }

    public void g(byte[] value) {
        values.put("g:byte[]", value);
    }

    public void h(byte[] value) {
        values.put("h:byte[]", value);
    }

    public void i(byte[] value) {
        values.put("i:byte[]", value);
    }

    public void j(byte[] value) {
        values.put("j:byte[]", value);
    }

    public void k(byte[] value) {
        values.put("k:byte[]", value);
    }

    public void l(byte[] value) {
        values.put("l:byte[]", value);
    }

    public void m(byte[] value) {
        values.put("m:byte[]", value);
    }
}
