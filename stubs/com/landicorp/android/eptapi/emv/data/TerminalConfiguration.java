package com.landicorp.android.eptapi.emv.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Landi EPT API EMV data TerminalConfiguration (Landi A8 terminal SDK): holds the values the kernel is given
 * or returns. Setters whose meaning the callers do not show keep the callers' names.
 */
public class TerminalConfiguration {
    final Map<String, Object> values = new HashMap<>();

    public void setTerminalType(byte value) {
        values.put("setTerminalType:byte", value);
    }

    public void setTerminalCapabilities(byte[] value) {
        values.put("setTerminalCapabilities:byte[]", value);
    }

    public void b(byte[] value) {
        values.put("b:byte[]", value);
    }

    public void c(byte[] value) {
        values.put("c:byte[]", value);
    }

    public void b(byte value) {
        values.put("b:byte", value);
    }

    public void c(byte value) {
        values.put("c:byte", value);
    }

    public void d(byte value) {
        values.put("d:byte", value);
    }

    public void e(byte value) {
        values.put("e:byte", value);
    }

    public void f(byte value) {
        values.put("f:byte", value);
    }

    public void g(byte value) {
        values.put("g:byte", value);
    }

    public void h(byte value) {
        values.put("h:byte", value);
    }

    public void i(byte value) {
        values.put("i:byte", value);
    }

    public void j(byte value) {
        values.put("j:byte", value);
    }

    public void k(byte value) {
        values.put("k:byte", value);
    }

    public void l(byte value) {
        values.put("l:byte", value);
    }

    public void m(byte value) {
        values.put("m:byte", value);
    }

    public void n(byte value) {
        values.put("n:byte", value);
    }

    public void o(byte value) {
        values.put("o:byte", value);
    }

    public void p(byte value) {
        values.put("p:byte", value);
    }

    public void q(byte value) {
        values.put("q:byte", value);
    }

    public void r(byte value) {
        values.put("r:byte", value);
    }

    public void s(byte value) {
        values.put("s:byte", value);
    }

    public void t(byte value) {
        values.put("t:byte", value);
    }

    public void u(byte value) {
        values.put("u:byte", value);
    }

    /** terminal type */
    public byte getTerminalType() {
        Object value = values.get("setTerminalType:byte");
        return value == null ? 0 : (Byte) value;
    }
}
