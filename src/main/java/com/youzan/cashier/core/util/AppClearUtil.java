/*
 * Wipes the app's local state by clearing the shared preferences wrapper and then deleting the
 * contents of the package's directory under /data/data/.
 */
package com.youzan.cashier.core.util;

import android.content.Context;

import com.youzan.cashier.core.data.BaseSharedPreferences;

import java.io.File;

public class AppClearUtil {
    /**
     * 重置应用的数据（比较彻底地重置)
     */
    public static boolean clearAppData(Context context) {
        BaseSharedPreferences.getInstance().clearAll();
        final String BASE_DATA_DIR = "/data/data/";
        return deleteRecursively(new File(BASE_DATA_DIR + context.getPackageName()));
    }

    /**
     * Deletes depth-first: child files are removed, and each child directory is emptied before it
     * is deleted. The directory passed in is kept and reported as true whatever its children's
     * results. A plain file reports its own delete result, and a missing path gives false.
     */
    private static boolean deleteRecursively(File file) {
        boolean success = false;
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null) {
                    for (int i=0; i<children.length; ++i) {
                        File f = children[i];
                        deleteRecursively(f);
                        if (f != null && f.isDirectory()) {
                            f.delete();
                        }
                    }
                }
                success = true;
            } else {
                success = file.delete();
            }
        }

        return success;
    }
}
