package cn.zenvavan.wall.cache;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Stand-in for the Weipos (WangPOS) "wall" Parcelable list cache: each list is parcelled into a file under the app's
 * files directory, named by the key's CRC-64.
 */
public class CacheService2 {
    private static final long POLY64REV = 0xd800000000000000L;
    private static final long[] TABLE = new long[256];

    static {
        for (int i = 0; i < 256; i++) {
            long part = i;
            for (int j = 0; j < 8; j++) {
                part = (part & 1) != 0 ? (part >>> 1) ^ POLY64REV : part >>> 1;
            }
            TABLE[i] = part;
        }
    }

    private static String cacheName = "cache";

    public static synchronized void start(Context context, String name) {
        cacheName = name;
        dir(context).mkdirs();
    }

    public static long Crc64Long(String key) {
        long crc = 0;
        for (byte b : key.getBytes(Charset.forName("UTF-8"))) {
            crc = TABLE[(int) ((crc ^ b) & 0xff)] ^ (crc >>> 8);
        }
        return crc;
    }

    public static synchronized void saveDataList2Cache(Context context, long key, ArrayList<? extends Parcelable> list)
            throws IOException {
        Parcel p = Parcel.obtain();
        try {
            p.writeList(list);
            byte[] bytes = p.marshall();
            dir(context).mkdirs();
            FileOutputStream os = new FileOutputStream(file(context, key));
            try {
                os.write(bytes);
            } finally {
                os.close();
            }
        } finally {
            p.recycle();
        }
    }

    public static synchronized ArrayList<Parcelable> loadCachedDataList(Context context, long key) throws IOException {
        File f = file(context, key);
        if (!f.exists()) {
            return null;
        }
        byte[] bytes = new byte[(int) f.length()];
        FileInputStream is = new FileInputStream(f);
        try {
            int off = 0;
            while (off < bytes.length) {
                int n = is.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
        } finally {
            is.close();
        }
        Parcel p = Parcel.obtain();
        try {
            p.unmarshall(bytes, 0, bytes.length);
            p.setDataPosition(0);
            ArrayList<Parcelable> list = new ArrayList<Parcelable>();
            p.readList(list, context.getClassLoader());
            return list;
        } finally {
            p.recycle();
        }
    }

    private static File dir(Context context) {
        return new File(context.getFilesDir(), "wall_cache/" + cacheName);
    }

    private static File file(Context context, long key) {
        return new File(dir(context), Long.toHexString(key));
    }
}
