/*
 * Routes SDK log messages, tagged with numeric levels, to logcat and, when they pass the file
 * threshold, to an asynchronous writer. That writer wraps one rolling file writer that is built
 * once in the static initializer and shared. Static level methods fetch the lazily created
 * singleton and call write. After a new instance is created, its first write emits a version line
 * at level 32. release flushes and stops the asynchronous writer, then drops the singleton, so the
 * next call builds a new one over the same file writer.
 */
package com.tencent.open.log;

import android.text.TextUtils;

import com.tencent.open.utils.Global;

import java.io.File;

public class SdkLogger {
	public static SdkLogger instance = null;
	
	protected static final FileLogWriter fileLogger;
	
	/**
	 * Set when an instance is created and cleared only once a version line is written, so empty
	 * version info keeps it pending.
	 */
	private static boolean needsVersionLog = false;
	
	/**
	 * Each instance gets its own asynchronous writer; close sets it to null.
	 */
	protected AsyncLogWriter asyncLogger = new AsyncLogWriter(fileLogger);
	
	static {
		final int maxRollCount = LogConfig.maxRollCount;
		final long maxRollTime = LogConfig.maxRollTime;
		final File logFile = getLogFile();
		fileLogger = new FileLogWriter(logFile, maxRollCount, LogConfig.blockSize, LogConfig.bufferSize, LogConfig.threadName,
				                       LogConfig.flushInterval, 10,
				                       LogConfig.fileSuffix, maxRollTime);
	}
	
	private SdkLogger(){}
	
	public static SdkLogger getInstance(){
		// The outer check skips the lock once the instance exists, and the inner check stops two
		// threads from both creating one.
		if (instance == null){
			synchronized (SdkLogger.class) {
				if (instance == null) {
					instance = new SdkLogger();
					SdkLogger.needsVersionLog = true;
				}
			}
		}
		
		return instance;
	}
	
	public static final void verbose(String tag, String message){
		getInstance().write(1, tag, message, null);
	}

	public static final void debug(String tag, String message, Throwable tr){
		getInstance().write(2, tag, message, tr);
	}

	public static void release() {
		synchronized (SdkLogger.class) {
			// Calling getInstance here means a release with no instance first creates one and then
			// closes it.
			getInstance().close();
			if (instance != null) {
				instance = null;
			}
		}
	}

	public static final void debug(String tag, String message){
		getInstance().write(2, tag, message, null);
	}

	public static final void error(String tag, String message, Throwable tr){
		getInstance().write(16, tag, message, tr);
	}
	
	protected static File getLogFile() {
		final String logFileName = LogConfig.logDirName;
		return new File (Global.getFilesDir(), logFileName);
	}

	public static final void info(String tag, String message){
		getInstance().write(4, tag, message, null);
	}

	public static final void warn(String tag, String message){
		getInstance().write(8, tag, message, null);
	}
	
	public static final void error(String tag, String message){
		getInstance().write(16, tag, message, null);
	}

	protected void write(int level, String tag, String message, Throwable tr){
		// The first message after creation is preceded by a version line
		if (SdkLogger.needsVersionLog) {
			final String rootVersionInfo = Global.getVersionInfo();
			if (!TextUtils.isEmpty(rootVersionInfo)) {
				final String versionInfo = rootVersionInfo + " SDK_VERSION:2.9.4";
				if (asyncLogger == null) {
					return;
				}
				LogcatWriter.Logcat.trace(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", versionInfo, null);
				asyncLogger.trace(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", versionInfo, null);
				SdkLogger.needsVersionLog = false;
			}
		}
		LogcatWriter.Logcat.trace(level, Thread.currentThread(), System.currentTimeMillis(), tag, message, tr);
		
		// Logcat receives every message, but the file only gets levels that pass fileLogLevel.
		if(LogUtils.LevelFilter.isLoggable(LogConfig.fileLogLevel, level) && asyncLogger != null){
			asyncLogger.trace(level, Thread.currentThread(), System.currentTimeMillis(), tag, message, tr);
		}
	}
	
	protected void close(){
		if(asyncLogger != null){
			// Flushing before stopping lets buffered entries reach the file.
			asyncLogger.flush();
			asyncLogger.stop();
			asyncLogger = null;
		}
	}
}
