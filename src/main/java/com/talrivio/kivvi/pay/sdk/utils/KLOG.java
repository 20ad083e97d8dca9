/*
 * Debug logger that sends messages to logcat and, when file logging is switched on, appends them
 * to one file per day under external storage. debug checks the static switches; writeLogFile then
 * creates the log directory if needed, or otherwise prunes old files through deleteOldLogs, and
 * appends a timestamped line. A static initializer reads the sys.device.debug system property
 * through reflection into debugMode. All state is static and shared by every caller.
 */
package com.talrivio.kivvi.pay.sdk.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class KLOG {
    private static boolean enabled = true;
    private static boolean logcatEnabled = true;
    /**
     * With this false, debug writes to logcat only and writeLogFile is not reached.
     */
    private static boolean fileLogEnabled = false;
    private static boolean debugMode = false;

    private static int keepDays = 10; // 日志保存天数
    private static String logDirName = "KivviPayService/Log";
    /**
     * The yyyy_MM_dd pattern gives file names that sort in date order as plain strings, which
     * deleteOldLogs relies on.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd");
    static {
        // Only the exact string "true" turns debugMode on; any other value, or a failed lookup
        // that falls back to "false", leaves it off.
        String tmpResult = getSystemProperty("sys.device.debug", "false");
        if ( tmpResult.equals("true") )
        {
            debugMode = true;
        } else {
            debugMode = false;
        }
    }

    /**
     * android.os.SystemProperties is not public API, so get(name, default) is reached by
     * reflection; any failure, such as a missing class or method or an invocation error, is
     * swallowed and defaultValue is returned.
     */
    private static String getSystemProperty(String name, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getDeclaredMethod("get", new Class<?>[]{
                    String.class, String.class});
            value = (String) getMethod.invoke(null, new Object[]{name,
                    defaultValue});
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Builds a line of the form "[HH:mm:ss] [level] msg" plus a newline and appends it to
     * <external storage>/KivviPayService/Log/<yyyy_MM_dd>.log.
     */
    private static void writeLogFile(char level, String msg)
    {
        // 根据外部存储是否可用获得sd卡的路径
        String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String dirPath = sdPath + "/" + logDirName;
        File destDir = new File(dirPath);
        // Pruning runs only when the directory already existed, because a freshly created one has
        // nothing to delete.
        if (!destDir.exists()) {
            destDir.mkdirs(); // 路径不存在，则创建路径
        } else {
            deleteOldLogs(destDir);// 删除过期日志
        }
        Date currentDate = new Date();
        SimpleDateFormat nsdf = new SimpleDateFormat("HH:mm:ss");
        String filePath = dirPath +"/"+ dateFormat.format(currentDate) + ".log";
        // --------添加信息头---------
        msg = "["+nsdf.format(currentDate)+"]"+" [" + level + "] " + msg;
        // --------------------------

        msg += "\n";// 换行

        // --------写入文件---------------
        BufferedWriter bw = null;
        FileOutputStream fos = null;
        try {
            // Append mode keeps the earlier lines of the same day; an I/O error is printed and
            // that message is dropped.
            fos = new FileOutputStream(filePath, true); // true代表向文件中追加，而不是覆盖
            bw = new BufferedWriter(new OutputStreamWriter(fos));
            bw.write(msg);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the writer flushes the buffered line to disk and closes the stream beneath
            // it.
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes every file whose name sorts before the name of the file dated keepDays ago. With
     * keepDays 10, the file from exactly ten days back is kept and any older one is removed. The
     * test is a string comparison, so it works only because the names sort the same way as the
     * dates.
     */
    private static void deleteOldLogs(File destDir) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -keepDays);// 日期往前移动保存天数
        String oldDateString = dateFormat.format(calendar.getTime()) + ".log"; // 过期的日期
        // 取出目录下的所有文件名
        File[] oldLogFiles = destDir.listFiles();
        if (oldLogFiles.length == 0) {
            return;// 目录已经为空
        }
        for (int i = 0; i < oldLogFiles.length; i++) {
            if (oldLogFiles[i].getName().compareTo(oldDateString) < 0) {
                oldLogFiles[i].delete(); // 删除旧日志文件
            }
        }
    }

    /**
     * Nothing is logged unless the master switch is on; logcat and file output are then gated
     * separately, so either or both may run.
     */
    public static void debug(String msg) {
        if (enabled) {
            if (logcatEnabled)
                Log.d("KivviPayService", msg);
            if (fileLogEnabled)
                writeLogFile('D', msg);
        }
    }
}
