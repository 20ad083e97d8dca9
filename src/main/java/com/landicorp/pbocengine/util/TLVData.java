package com.landicorp.pbocengine.util;

/**
 * One BER-TLV item: tag and value kept as hex text; toString() gives the encoded tag, length and value.
 */
public class TLVData {
    private final String tag;
    private final byte[] value;

    private TLVData(String tag, byte[] value) {
        this.tag = tag.toUpperCase();
        this.value = value == null ? new byte[0] : value;
    }

    public static TLVData create(String tag, byte[] value) {
        return new TLVData(tag, value);
    }

    public static String encode(String tag, byte[] value) {
        return create(tag, value).toString();
    }

    public String getTag() {
        return tag;
    }

    public String getValue() {
        return ByteUtil.toHexString(value);
    }

    public byte[] getValueBytes() {
        return value.clone();
    }

    public boolean hasValue() {
        return value.length > 0;
    }

    @Override
    public String toString() {
        int length = value.length;
        String lengthHex;
        if (length < 0x80) {
            lengthHex = String.format("%02X", length);
        } else if (length < 0x100) {
            lengthHex = String.format("81%02X", length);
        } else {
            lengthHex = String.format("82%04X", length);
        }
        return tag + lengthHex + getValue();
    }
}
