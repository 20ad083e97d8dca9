package com.landicorp.pbocengine.util;

import com.landicorp.android.eptapi.utils.BytesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of BER-TLV items, parsed from or written to hex text.
 */
public class TLVDataList {
    private final List<TLVData> items = new ArrayList<>();

    public static TLVDataList fromHex(String hex) {
        TLVDataList list = new TLVDataList();
        if (hex == null) {
            return list;
        }
        byte[] data = BytesUtil.hexToBytes(hex);
        int i = 0;
        while (i < data.length) {
            int tagStart = i;
            if ((data[i++] & 0x1F) == 0x1F) {
                while (i < data.length && (data[i] & 0x80) != 0) {
                    i++;
                }
                i++;
            }
            String tag = hex.substring(tagStart * 2, i * 2);
            int length = data[i++] & 0xFF;
            if (length > 0x80) {
                int count = length & 0x7F;
                length = 0;
                for (int k = 0; k < count; k++) {
                    length = (length << 8) | (data[i++] & 0xFF);
                }
            }
            byte[] value = new byte[length];
            System.arraycopy(data, i, value, 0, length);
            i += length;
            list.add(TLVData.create(tag, value));
        }
        return list;
    }

    public static TLVDataList fromString(String hex) {
        return fromHex(hex);
    }

    public void add(TLVData data) {
        remove(data.getTag());
        items.add(data);
    }

    public TLVData get(String tag) {
        for (TLVData item : items) {
            if (item.getTag().equalsIgnoreCase(tag)) {
                return item;
            }
        }
        return null;
    }

    public TLVData getTLV(String tag) {
        return get(tag);
    }

    public boolean contains(String tag) {
        return get(tag) != null;
    }

    public void remove(String tag) {
        TLVData item = get(tag);
        if (item != null) {
            items.remove(item);
        }
    }

    public int size() {
        return items.size();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (TLVData item : items) {
            sb.append(item);
        }
        return sb.toString();
    }
}
