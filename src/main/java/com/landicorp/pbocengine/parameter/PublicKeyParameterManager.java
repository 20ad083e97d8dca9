package com.landicorp.pbocengine.parameter;

import com.landicorp.android.eptapi.emv.data.PublicKeyInfo;

import java.util.Arrays;

public class PublicKeyParameterManager extends BaseParameterManager<PublicKeyInfo> {
    private static final PublicKeyParameterManager INSTANCE = new PublicKeyParameterManager();

    public static PublicKeyParameterManager getInstance() {
        return INSTANCE;
    }

    /** RID (5 bytes) followed by the key index */
    public static byte[] buildKeyWithIndex(byte[] rid, byte index) {
        byte[] keyId = Arrays.copyOf(rid, rid.length + 1);
        keyId[rid.length] = index;
        return keyId;
    }

    public PublicKeyInfo findByKeyId(byte[] keyId) {
        for (PublicKeyInfo key : parameters) {
            if (Arrays.equals(buildKeyWithIndex(key.getRid(), key.getIndex()), keyId)) {
                return key;
            }
        }
        return null;
    }
}
