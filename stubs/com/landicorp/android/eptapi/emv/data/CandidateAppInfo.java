package com.landicorp.android.eptapi.emv.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Landi EPT API EMV data CandidateAppInfo (Landi A8 terminal SDK): holds the values the kernel is given
 * or returns.
 */
public class CandidateAppInfo {
    final Map<String, Object> values = new HashMap<>();

    public CandidateAppInfo(byte[] aid, byte[] label) {
        values.put("aid", aid);
        values.put("label", label);
        values.put("name", new byte[0]);
    }

    /** AID */
    public byte[] getAid() {
        return (byte[]) values.get("aid");
    }

    /** application label */
    public byte[] getAppLabel() {
        return (byte[]) values.get("label");
    }

    public void setAppLabel(byte[] label) {
        values.put("label", label);
    }

    /** application preferred name */
    public byte[] getAppPreferredName() {
        return (byte[]) values.get("name");
    }

    public void setAppPreferredName(byte[] name) {
        values.put("name", name);
    }

    /** issuer code table index */
    public int getIssuerCodeTableIndex() {
        Object index = values.get("codeTable");
        return index == null ? 0 : (Integer) index;
    }
}
