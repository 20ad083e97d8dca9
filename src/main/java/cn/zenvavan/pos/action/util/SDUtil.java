/*
 * Persists three lists of Parcelable records (HuaShiData, SiChuanUnionData, YiTongData) through
 * CacheService2, and a set of integer counters through ShareDataLocal. All of this sits behind
 * static synchronized methods that lock on the class. Each add or delete reads the whole list with
 * loadParcelableList, changes it in memory, and writes the whole list back with
 * saveParcelableList. The class lock serializes these read-modify-write cycles. init must run
 * first, because it starts CacheService2 and sets mShareDataLocal. Order-number getters only read
 * a value; callers advance a number by calling the matching save method.
 */
package cn.zenvavan.pos.action.util;

import android.content.Context;
import android.os.Parcelable;
import android.util.Log;

import cn.zenvavan.pos.vo.HuaShiData;
import cn.zenvavan.pos.vo.SiChuanUnionData;
import cn.zenvavan.pos.vo.YiTongData;
import cn.zenvavan.wall.cache.CacheService2;
import cn.zenvavan.wall.local.ShareDataLocal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

//存储一些类
public class SDUtil {

	private static final String Tag = "SDUtil";
	// 华视数据存储Key
	private static final String StoreKey_HuashiData = "SDUtil_StoreKey_HuashiData";
	private static final String StoreKey_SCUnionData = "SDUtil_StoreKey_SCUnionData";
	private static final String StoreKey_YiTongData = "StoreKey_YiTongData";
	private static final String StoreKey_UnipayData = "StoreKey_UnipayData";
	private static final String StoreKey_XGDPosOrderNumber = "StoreKey_XGDPosOrderNumber";// XGD pos请求编号
	private static final String StoreKey_YiTongPosOrderNumber = "StoreKey_YiTongPosOrderNumber";// YiTong pos请求编号
	// 华视请求编号
	private static final String StoreKey_PosOrderNumber = "SDUtil_StoreKey_PosOrderNumber";

	private static final String StoreKey_ChongZhengTimes = "StoreKey_ChongZhengTimes";// 自动冲正次数

	/**
	 * Set by init and null until then, so any integer read or write made before init throws
	 * NullPointerException.
	 */
	private static ShareDataLocal mShareDataLocal;

	/**
	 * Shared formatter with mutable state; the only two methods that use it are static
	 * synchronized, so they never format at the same time.
	 */
	private static SimpleDateFormat bathcNoSDF = new SimpleDateFormat("yyMMdd");

	/**
	 * Must be called before the other methods here; CacheService2 is started under the app's
	 * package name.
	 */
	public synchronized static void init(Context context) {
		System.out
				.println("SDUtil init :" + context.getPackageName());
		CacheService2.start(context, context.getPackageName());
		mShareDataLocal = ShareDataLocal.getInstance(context);
	}

	/**
	 * Appends data to the stored HuaShi list and rewrites the whole list; a duplicate is appended
	 * again rather than skipped.
	 */
	public synchronized static void addHuaShiData(Context context,
			HuaShiData data) {
		Log.e(Tag, "addHuaShiData :" + data);
		ArrayList<HuaShiData> huList = getHuashiData(context);
		if (huList == null)
			huList = new ArrayList<HuaShiData>();
		huList.add(data);
		saveHuaShiData(context, huList);
	}

	public synchronized static void addYiTongData(Context context,
			YiTongData data) {
		ArrayList<YiTongData> huList = getYiTongData(context);
		if (huList == null)
			huList = new ArrayList<YiTongData>();
		huList.add(data);
		saveYiTongData(context, huList);
	}

	public synchronized static void addSCUnionData(Context context,
			SiChuanUnionData data) {
		Log.i(Tag, "add sichuan union data: " + data);
		ArrayList<SiChuanUnionData> huList = getSCUnionData(context);
		if (huList == null)
			huList = new ArrayList<SiChuanUnionData>();
		huList.add(data);
		saveSCUnionData(context, huList);
	}

	/**
	 * Removes the first element that equals data by HuaShiData.equals; if none matches, the
	 * unchanged list is still written back.
	 */
	public synchronized static void delHuaShiData(Context context,
			HuaShiData data) {
		ArrayList<HuaShiData> huList = getHuashiData(context);
		if (huList == null)
			huList = new ArrayList<HuaShiData>();
		huList.remove(data);
		saveHuaShiData(context, huList);
	}

	public synchronized static void delYiTongData(Context context,
			YiTongData data) {
		ArrayList<YiTongData> huList = getYiTongData(context);
		if (huList == null)
			huList = new ArrayList<YiTongData>();
		huList.remove(data);
		saveYiTongData(context, huList);
	}

	/**
	 * 清除当前缓存的四川联合数据
	 * 
	 * @param context
	 */
	public synchronized static void clearSiChuanUnionData(Context context) {
		// Writing an empty list replaces whatever was stored under the key; nothing is read first.
		ArrayList<SiChuanUnionData> huList = new ArrayList<SiChuanUnionData>();
		saveSCUnionData(context, huList);
	}

	/**
	 * Deletes by order number rather than by equals; only the first item whose getOrderNo equals
	 * data's order number is removed.
	 */
	public synchronized static void delSCUnionData(Context context,
			SiChuanUnionData data) {
		ArrayList<SiChuanUnionData> huList = getSCUnionData(context);
		if (huList == null)
			huList = new ArrayList<SiChuanUnionData>();

		for (SiChuanUnionData item : huList) {
			if (item.getOrderNo().equals(data.getOrderNo())) {
				huList.remove(item);
				// Leaving the for-each loop right after remove is required; another iterator step
				// after the list changed would throw ConcurrentModificationException.
				break;
			}
		}

		saveSCUnionData(context, huList);
	}

	/**
	 * A null value is written through setStringValue, since setIntValue takes an int; the call is
	 * logged either way.
	 */
	protected synchronized static void saveIntShareDataLocalValue(
			String storeKey, Integer value) {
		if (value == null)
			mShareDataLocal.setStringValue(storeKey, null);
		else
			mShareDataLocal.setIntValue(storeKey, value);
		Log.i(Tag, "\n" + "saveIntShareDataLocalValue," + "\n" + "key-->"
				+ storeKey + "," + "\n" + "value-->" + value);
	}

	/**
	 * valDef is passed straight to ShareDataLocal.getIntValue as its default, and the result is
	 * logged alongside it.
	 */
	protected synchronized static Integer getIntShareDataLocalValue(
			String storeKey, Integer valDef) {
		Integer result = mShareDataLocal.getIntValue(storeKey, valDef);
		Log.i(Tag, "\n" + "getIntShareDataLocalValue," + "\n" + "key-->"
				+ storeKey + "," + "\n" + "value-->" + result + "," + "\n"
				+ "default-->" + valDef);
		return result;
	}

	protected synchronized static void saveParcelableList(
			Context context, String key, ArrayList<? extends Parcelable> list) {
		// The key string is hashed with CacheService2.Crc64Long, so the load side must hash the
		// same string to find the list. Exceptions are logged and not rethrown, so callers such as
		// the add and delete methods get no signal that a write failed.
		try {
			CacheService2.saveDataList2Cache(context,
					CacheService2.Crc64Long(key),
					(ArrayList<? extends Parcelable>) list);
			Log.i(Tag, "\n" + "saveParcelableList," + "\n" + "key-->" + key
					+ "," + "\n" + "size-->" + list.size() + "," + "\n"
					+ "data--->" + list);
		} catch (Exception e) {
			Log.e(Tag,
					"saveParcelableList," + "key-->" + key + "," + "error-->"
							+ e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Loads by an already hashed key, turns a null list into an empty one, and copies each element
	 * with an unchecked cast to T. Because the cast is erased, a wrong element type only fails
	 * where the caller uses the element. Load errors are wrapped in RuntimeException.
	 */
	protected synchronized static <T extends Parcelable> ArrayList<T> loadParcelableList(
			Context context, long keyInLong) {
		ArrayList<T> result = new ArrayList<T>();
		ArrayList<Parcelable> listData = null;
		try {
			listData = CacheService2.loadCachedDataList(context, keyInLong);
		} catch (Exception e) {
			Log.e(Tag, "loadParcelableList error," + e.getLocalizedMessage());
			throw new RuntimeException(e);
		}
		if (listData == null)
			listData = new ArrayList<Parcelable>();
		for (@SuppressWarnings("rawtypes")
		Parcelable data : listData) {
			@SuppressWarnings("unchecked")
			T item = (T) data;
			result.add(item);
		}
		return result;
	}

	/**
	 * Hashes cacheName with Crc64Long, delegates to the long overload, and logs size and contents.
	 * Any failure, including one already wrapped by the inner call, is wrapped again in
	 * RuntimeException, unlike saving, which swallows errors.
	 */
	protected synchronized static <T extends Parcelable> ArrayList<T> loadParcelableList(
			Context context, String cacheName) {
		ArrayList<T> listData = null;
		try {
			listData = loadParcelableList(context,
					CacheService2.Crc64Long(cacheName));
			Log.i(Tag, "\n" + "loadParcelableList," + "\n" + "key-->"
					+ cacheName + "," + "\n" + "size-->" + listData.size()
					+ "," + "\n" + "data--->" + listData);
		} catch (Exception e) {
			Log.e(Tag,
					"loadParcelableList," + "key-->" + cacheName + ","
							+ "error-->" + e.getLocalizedMessage());
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return listData;
	}

	/**
	 * Each getter and save method pair uses the same key constant, so the list written by
	 * saveHuaShiData is the one getHuashiData returns.
	 */
	public synchronized static ArrayList<HuaShiData> getHuashiData(
			Context context) {
		return loadParcelableList(context, StoreKey_HuashiData);
	}

	public synchronized static ArrayList<SiChuanUnionData> getSCUnionData(
			Context context) {
		return loadParcelableList(context, StoreKey_SCUnionData);
	}

	public synchronized static void saveHuaShiData(Context context,
			ArrayList<HuaShiData> huList) {
		saveParcelableList(context, StoreKey_HuashiData, huList);
	}

	public synchronized static void saveSCUnionData(Context context,
			ArrayList<SiChuanUnionData> data) {
		saveParcelableList(context, StoreKey_SCUnionData,
				(ArrayList<SiChuanUnionData>) data);
	}

	public synchronized static ArrayList<YiTongData> getYiTongData(Context c) {
		return loadParcelableList(c, StoreKey_YiTongData);
	}

	public synchronized static void saveYiTongData(Context context,
			ArrayList<YiTongData> huList) {
		saveParcelableList(context, StoreKey_YiTongData, huList);
	}

	/** load next unipay order number */
	public synchronized static int getUnipayOrderNumber() {
		// Defaults to 1 when nothing has been stored yet; reading does not advance the number.
		int numInt = getIntShareDataLocalValue(StoreKey_UnipayData, 1);
		return numInt;
	}

	public synchronized static void saveUnipayOrderNumber(int number) {
		saveIntShareDataLocalValue(StoreKey_UnipayData, number);
	}

	/** load next xgd pos send order number */
	public synchronized static int getXGDPosOrderNumber() {
		// When unset, the default counts whole 180000 ms steps since a fixed millisecond base,
		// cast to int. For example, 540000 ms after the base gives 3, so the default grows by one
		// every three minutes.
		int numInt = getIntShareDataLocalValue(StoreKey_XGDPosOrderNumber,
				(int) ((System.currentTimeMillis() - 1440148864000L) / 180000L));
		return numInt;
	}

	public synchronized static void saveXGDPosOrderNumber(int number) {
		saveIntShareDataLocalValue(StoreKey_XGDPosOrderNumber, number);
	}

	/** load next yitong pos send order number */
	public synchronized static int getYiTongPosOrderNumber() {
		// Same time-based default as the XGD number, but stored under its own key, so the two
		// counters advance independently.
		int numInt = getIntShareDataLocalValue(StoreKey_YiTongPosOrderNumber,
				(int) ((System.currentTimeMillis() - 1440148864000L) / 180000L));
		return numInt;
	}

	public synchronized static void saveYiTongPosOrderNumber(int number) {
		saveIntShareDataLocalValue(StoreKey_YiTongPosOrderNumber, number);
	}

	/** 获取当前批次号，为当前日期转换的6位日期字符串(yyMMdd) */
	public synchronized static String getYiTongBatchNumber() {
		// Formats the current date as yyMMdd with the shared formatter, giving the same string as
		// getHuashiBatchNumber on the same day.
		Date d = new Date();
		return bathcNoSDF.format(d);
	}

	/**
	 * 获取华视请求编号，未保存时按当前时间生成默认值
	 * 
	 * @return
	 */
	public synchronized static int getHuaShiOrderNumber() {
		// Same three-minute default as the other POS counters, kept under StoreKey_PosOrderNumber.
		int numInt = getIntShareDataLocalValue(StoreKey_PosOrderNumber,
				(int) ((System.currentTimeMillis() - 1440148864000L) / 180000L));
		return numInt;
	}

	public synchronized static void saveHuaShiOrderNumber(int number) {
		saveIntShareDataLocalValue(StoreKey_PosOrderNumber, number);
	}

	/** 获取当前华视交易批次号，为当前日期转换的6位日期字符串(yyMMdd) */
	public synchronized static String getHuashiBatchNumber() {
		Date d = new Date();
		return bathcNoSDF.format(d);
	}

	/**
	 * Runs the shell command sync and blocks until it exits. It is not synchronized, and a failure
	 * to start or an interrupt is only printed.
	 */
	public static void doSync() {
		try {
			Runtime.getRuntime().exec("sync").waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * getAutoChongZhengTimes reads this counter back with 0 as its default, and
	 * onAutoChongZhengSuccess resets it to 0.
	 */
	public synchronized static void saveAutoChongZhengTimes(int times) {
		saveIntShareDataLocalValue(StoreKey_ChongZhengTimes, times);
	}
	
	public synchronized static int getAutoChongZhengTimes() {
		return getIntShareDataLocalValue(StoreKey_ChongZhengTimes,0);
	}
	
	public synchronized static void onAutoChongZhengSuccess() {
		saveIntShareDataLocalValue(StoreKey_ChongZhengTimes, 0);
	}
}
