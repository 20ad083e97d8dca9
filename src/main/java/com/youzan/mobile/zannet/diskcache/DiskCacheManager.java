package com.youzan.mobile.zannet.diskcache;

import android.content.Context;

import com.youzan.mobile.zannet.NetServiceFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 接口数据的磁盘缓存：一个 key 一个文件，放在 cacheDir/zannet 下
 */
public class DiskCacheManager {

    private static DiskCacheManager instance;

    private DiskCacheManager() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static DiskCacheManager getInstance() {
        synchronized (DiskCacheManager.class) {
            if (instance == null) {
                instance = new DiskCacheManager();
            }
            return instance;
        }
    }

    private File dir() {
        Context context = NetServiceFactory.getInstance().getContext();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "zannet");
        dir.mkdirs();
        return dir;
    }

    public String get(String key) {
        synchronized (DiskCacheManager.class) {
            File dir = dir();
            if (dir == null || key == null) {
                return null;
            }
            File file = new File(dir, key);
            if (!file.exists()) {
                return null;
            }
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                byte[] bytes = new byte[(int) file.length()];
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                return new String(bytes, 0, read, "UTF-8");
            } catch (IOException e) {
                return null;
            } finally {
                close(in);
            }
        }
    }

    public void put(String key, String value) {
        synchronized (DiskCacheManager.class) {
            File dir = dir();
            if (dir == null || key == null || value == null) {
                return;
            }
            OutputStream out = null;
            try {
                out = new FileOutputStream(new File(dir, key));
                out.write(value.getBytes("UTF-8"));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                close(out);
            }
        }
    }

    public void clear() {
        synchronized (DiskCacheManager.class) {
            File dir = dir();
            File[] files = dir == null ? null : dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static class Builder {
        public DiskCacheManager build() {
            return getInstance();
        }
    }
}
