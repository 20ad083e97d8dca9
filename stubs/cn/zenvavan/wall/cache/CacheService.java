package cn.zenvavan.wall.cache;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the older Weipos (WangPOS) "wall" Parcelable list cache, which needs no Context: the lists are kept
 * in memory for the process, per cache name.
 */
public class CacheService {
    private static final HashMap<String, HashMap<Long, ArrayList<Parcelable>>> caches =
            new HashMap<String, HashMap<Long, ArrayList<Parcelable>>>();
    private static String cacheName = "cache";

    public static synchronized void start(String name) {
        cacheName = name;
        if (!caches.containsKey(name)) {
            caches.put(name, new HashMap<Long, ArrayList<Parcelable>>());
        }
    }

    public static long Crc64Long(String key) {
        return CacheService2.Crc64Long(key);
    }

    public static synchronized void saveDataList2Cache(long key, ArrayList<? extends Parcelable> list) {
        start(cacheName);
        caches.get(cacheName).put(key, new ArrayList<Parcelable>(list));
    }

    public static synchronized ArrayList<Parcelable> loadCachedDataList(long key) {
        start(cacheName);
        ArrayList<Parcelable> list = caches.get(cacheName).get(key);
        return list == null ? null : new ArrayList<Parcelable>(list);
    }
}
