/*
 * Writes each log message to a per-day CSV file named prefix_yyyy.MM.dd.csv inside one directory,
 * keeping at most maxFiles such files. Each write is queued on ZanLogThreadPool's single worker,
 * which resolves the day's file at write time, opens it in append mode and closes it again. Before
 * a new day's file is started, if maxFiles or more prefixed files exist, the least recently
 * modified one is deleted. Construction also writes a device and app-version summary into a
 * separate file, but only while that file is missing or empty.
 */
package com.youzan.mobile.zanlog.strategy;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.youzan.mobile.zanlog.ZanLogThreadPool;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DiskDailyLogStrategy implements DiskLogStrategy {

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    /**
     * This day stamp both names new files and finds today's file, so both uses must share this
     * pattern.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);

    private String logDirectory;
    private String filePrefix;
    /**
     * Overwritten by the builder's value, which build forces to be positive.
     */
    private int maxFiles = 7;
    private Context context;

    public DiskDailyLogStrategy(Builder builder) {
        logDirectory = builder.logDirectory;
        filePrefix = builder.filePrefix;
        context = builder.context;
        maxFiles = builder.maxFiles;
        // Runs on the constructing thread: it creates the directory and gathers device info
        // immediately, while the file write itself is queued.
        initDeviceInfo();
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Called on the worker thread, so the day is decided when the message is written, not when it
     * was logged. It reuses a prefixed file whose name contains today's stamp; otherwise it names
     * a new file, which FileWriter creates on the first append. Example with maxFiles 7: seven
     * older files exist, so the first write of a new day deletes the oldest and then creates
     * today's, leaving seven.
     */
    private File getLogFile(String logDirectory, String fileNamePrefix) {

        File logDir = new File(logDirectory);
        if (!logDir.exists()) {
            logDir.mkdirs();
        }

        File existingLogFile = findTodayLogFile();

        if (existingLogFile != null) {
            return existingLogFile;
        } else {
            Date date = new Date();
            date.setTime(System.currentTimeMillis());
            File todayLogFile = new File(logDir, String.format("%s_%s.csv",
                    fileNamePrefix, DATE_FORMAT.format(date)));
            File[] existingFiles = listLogFiles();
            if (existingFiles != null && existingFiles.length >= maxFiles) {
                findOldestLogFile().delete();
            }
            return todayLogFile;
        }
    }

    private void write(FileWriter fileWriter, String message) throws IOException {
        fileWriter.append(message);
    }

    /**
     * Append mode extends the file with each message. An IOException is printed and that message
     * is lost, and flush or close failures are swallowed.
     */
    private void writeToFile(String message, File logFile) {
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(logFile, true);
            write(fileWriter, message);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileWriter != null) {
                    fileWriter.flush();
                    fileWriter.close();
                }
            } catch (IOException e1) { /* ignore */ }
        }
    }

    private void initDeviceInfo() {
        File logDir = new File(logDirectory);
        if (!logDir.exists()) {
            logDir.mkdirs();
        }

        final File userDeviceInfoFile = new File(logDir, "youzan_user_device_info.csv");
        // The summary's name does not start with the default prefix, so it is neither counted
        // toward maxFiles nor deleted by rotation.
        if (!userDeviceInfoFile.exists() || userDeviceInfoFile.length() <= 0) {
            final String deviceInfo = buildDeviceInfo();
            ZanLogThreadPool.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    writeToFile(deviceInfo, userDeviceInfoFile);
                }
            });
        }
    }

    /**
     * One "key : value" line per field; each version line is left out when its value is
     * unavailable.
     */
    private String buildDeviceInfo() {
        StringBuilder result = new StringBuilder();
        result.append("model : " + Build.MODEL);
        result.append(LINE_SEPARATOR);
        result.append("product : " + Build.PRODUCT);
        result.append(LINE_SEPARATOR);
        result.append("board : " + Build.BOARD);
        result.append(LINE_SEPARATOR);
        result.append("device : " + Build.DEVICE);
        result.append(LINE_SEPARATOR);
        result.append("fingerprint : " + Build.FINGERPRINT);
        result.append(LINE_SEPARATOR);

        result.append("release : " + Build.VERSION.RELEASE);
        result.append(LINE_SEPARATOR);
        result.append("sdkVersion : " + Build.VERSION.SDK_INT);
        result.append(LINE_SEPARATOR);

        String versionName = getVersionName();
        if (!TextUtils.isEmpty(versionName)) {
            result.append("versionName : " + versionName);
            result.append(LINE_SEPARATOR);
        }

        String versionCode = getVersionCode();
        if (!TextUtils.isEmpty(versionCode)) {
            result.append("versionCode : " + versionCode);
            result.append(LINE_SEPARATOR);
        }

        return result.toString();
    }

    /**
     * Returns an empty string with no context or when the package lookup fails. A null versionName
     * is also skipped by buildDeviceInfo's emptiness check.
     */
    private String getVersionName() {
        String result = "";
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                result = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same lookup as getVersionName, with the numeric versionCode turned into a string.
     */
    private String getVersionCode() {
        String result = "";
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                result = String.valueOf(packageInfo.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Matches the prefix at the start and today's stamp anywhere in the name. With several
     * matches, the first in listFiles order is used, and that order is not sorted. Returns null if
     * the directory is missing.
     */
    private File findTodayLogFile() {
        File result = null;
        File logDir = new File(logDirectory);
        if (logDir.exists()) {
            Date date = new Date();
            date.setTime(System.currentTimeMillis());
            final String today = DATE_FORMAT.format(date);
            File[] existingFiles = logDir.listFiles(
                    new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            return name.startsWith(filePrefix) && name.contains(today);
                        }
                    }
            );
            if (existingFiles != null && existingFiles.length > 0) {
                result = existingFiles[0];
            }
        }
        return result;
    }

    /**
     * Returns null when the directory does not exist; otherwise returns every entry whose name
     * starts with the prefix.
     */
    private File[] listLogFiles() {
        File logDir = new File(logDirectory);
        File[] result = null;
        if (logDir.exists()) {
            result = logDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.startsWith(filePrefix);
                }
            });
        }
        return result;
    }

    /**
     * Picks the smallest lastModified among prefixed files; on a tie, the earlier array entry
     * wins. Returns null when the directory is missing or no prefixed files exist.
     */
    private File findOldestLogFile() {
        File result = null;
        File logDir = new File(logDirectory);
        if (logDir.exists()) {
            File[] existingFiles = listLogFiles();
            if (existingFiles != null && existingFiles.length > 0) {
                result = existingFiles[0];
                for (File file : existingFiles) {
                    if (file.lastModified() < result.lastModified()) {
                        result = file;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void log(int priority, String tag, final String message) {
        // Priority and tag are ignored and the message is written as given, so callers supply the
        // whole line including its separator.
        ZanLogThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                writeToFile(message, getLogFile(logDirectory, filePrefix));
            }
        });
    }

    @Override
    public String getLogFilePath() {
        // Returns the log directory, not today's file.
        return logDirectory;
    }

    public static final class Builder {
        private String logDirectory;
        private String filePrefix;
        private int maxFiles = 7;
        private Context context;

        /**
         * External storage root plus a fixed folder path, with the package name appended when a
         * context was given, giving each app its own folder.
         */
        private String defaultLogDirectory() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
            if (context != null) {
                stringBuilder.append(File.separatorChar).append("youzan").append(File.separatorChar)
                        .append("logs").append(File.separatorChar).append(context.getPackageName());
            } else {
                stringBuilder.append(File.separatorChar).append("youzan").append(File.separatorChar)
                        .append("logs");
            }
            return stringBuilder.toString();
        }

        public Builder() {
        }

        public Builder context(Context context) {
            // Keeps the application context, so holding the strategy does not retain an Activity.
            this.context = context.getApplicationContext();
            return this;
        }

        /**
         * Fills defaults: prefix zanlog, seven files when maxFiles is not positive, and the
         * default directory when none is set.
         */
        public DiskDailyLogStrategy build() {

            if (TextUtils.isEmpty(filePrefix)) {
                filePrefix = "zanlog";
            }
            if (maxFiles <= 0) {
                maxFiles = 7;
            }
            if (TextUtils.isEmpty(logDirectory)) {
                logDirectory = defaultLogDirectory();
            }
            return new DiskDailyLogStrategy(this);
        }
    }
}
