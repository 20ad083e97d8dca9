/*
 * Forwards debug, error, info, verbose and warning messages, plus zip log name queries, to the
 * Logger service fetched from WeiposImpl on every call, so no logger is kept between calls. When
 * the SDK classes are missing at runtime, the NoClassDefFoundError is swallowed silently. Any
 * other exception is printed and dropped, so callers never see a logging failure.
 */
package cn.zenvavan.util;

import cn.zenvavan.pos.sdk.Logger;
import cn.zenvavan.pos.sdk.impl.WeiposImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地日志工具类，封装对实际底层Logger的调用，如果不支持Logger，则忽略日志不报错
 * 
 */
public final class LocalLogger {

	public static final String LogTag_HuaShi = "460";
	public static final String LogTag_HuaShi_Bitmap = "461";

	public static void d(String tag, String msg) {
		try {
			// The service is looked up afresh each time; if the lookup yields null, the
			// NullPointerException from the next line lands in the generic catch and is only
			// printed.
			Logger logger = (Logger) WeiposImpl.as().getService(Logger.class);
			logger.d(tag, msg);
		} catch (NoClassDefFoundError i) {
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void e(String tag, String msg) {
		try {
			Logger logger = (Logger) WeiposImpl.as().getService(Logger.class);
			logger.e(tag, msg);
		} catch (NoClassDefFoundError i) {
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void i(String tag, String msg) {
		try {
			Logger logger = (Logger) WeiposImpl.as().getService(Logger.class);
			logger.i(tag, msg);
		} catch (NoClassDefFoundError i) {
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the logger's list as given on success, and a new empty list when the lookup or the
	 * query throws, so a failure never yields null from this method.
	 */
	public static List<String> queryZipLogFileNames() {
		List<String> logs = null;
		try {
			Logger logger = (Logger) WeiposImpl.as().getService(Logger.class);
			logs = logger.queryZipLogFileNames();
		} catch (NoClassDefFoundError i) {
			if (logs == null) {
				logs = new ArrayList<String>();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (logs == null) {
				logs = new ArrayList<String>();
			}
		}
		return logs;
	}

	public static void v(String tag, String msg) {
		try {
			Logger logger = (Logger) WeiposImpl.as().getService(Logger.class);
			logger.v(tag, msg);
		} catch (NoClassDefFoundError i) {
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void w(String tag, String msg) {
		try {
			Logger logger = (Logger) WeiposImpl.as().getService(Logger.class);
			logger.w(tag, msg);
		} catch (NoClassDefFoundError i) {
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
