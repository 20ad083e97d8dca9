/*
 * Keeps pending transaction records and serial counters for a POS terminal. Lists of HuaShiData,
 * SiChuanUnionData and YiTongData go through CacheService under CRC64 hashes of fixed string keys.
 * Integer order numbers go through ShareDataLocal. init must run first: it starts the cache
 * service and sets mShareDataLocal, which both integer helpers dereference. Each add or delete
 * loads the whole list, checks sLoadFailed, changes the list and saves it back, and these methods
 * are synchronized on the class so those steps do not interleave between threads.
 */
package cn.zenvavan.pos.action.util;

import android.content.Context;
import android.os.Parcelable;
import android.util.Log;

import cn.zenvavan.pos.vo.HuaShiData;
import cn.zenvavan.pos.vo.SiChuanUnionData;
import cn.zenvavan.pos.vo.YiTongData;
import cn.zenvavan.wall.cache.CacheService;
import cn.zenvavan.wall.local.ShareDataLocal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class OldSDUtil {
	/**
	 * 华视订单号
	 */
	private static final String StoreKey_PosOrderNumber = "SDUtil_StoreKey_PosOrderNumber";
	/**
	 * 华视订单待完成
	 */
	private static final String StoreKey_HuashiData = "SDUtil_StoreKey_HuashiData";
	/**
	 * 联动优势 流水号
	 */
	private static final String StoreKey_UnipayData = "StoreKey_UnipayData";
	/**
	 * 新国都订单号
	 */
	private static final String StoreKey_XGDPosOrderNumber = "StoreKey_XGDPosOrderNumber";
	
	/**
	 * 易通非常支付，支付流水
	 */
	private static final String StoreKey_YiTongData = "StoreKey_YiTongData";
	
	/**
	 * 易通非常支付交易流水号
	 */
	private static final String StoreKey_YiTongPosOrderNumber = "StoreKey_YiTongPosOrderNumber";
	
	/**
	 * 四川银联刷卡未完成流水
	 */
	private final static String StoreKey_SCUnionData = "SDUtil_StoreKey_SCUnionData";

	private static final String Tag = "SDUtil";

	/**
	 * Cleared at the start of each load by string key and set when that load fails. The add and
	 * delete methods check it right after loading and return without saving, so a read error never
	 * replaces the stored list with an empty one.
	 */
	private static boolean sLoadFailed = false;

	private static ShareDataLocal mShareDataLocal;

	/**
	 * Cap for the HuaShi list: at this size or more, addHuaShiData first drops the oldest
	 * SDCutLength entries, so 5 entries shrink to 3 and become 4 after the add.
	 */
	private static final int SDMaxSize = 5;
	private static final int SDCutLength = 2;

	/**
	 * One formatter serves both batch-number getters; those getters are synchronized on the class,
	 * so only one thread formats with it at a time.
	 */
	private static SimpleDateFormat bathcNoSDF = new SimpleDateFormat("yyMMdd");

	public synchronized static void addHuaShiData(HuaShiData phar) {
		Log.e(Tag, "addHuaShiData :" + phar);

		ArrayList<HuaShiData> huaShiDatas = getHuashiData();
		// Read straight after the load; the class lock keeps another load from resetting the flag
		// in between.
		if (sLoadFailed) {
			return;
		}
		if (huaShiDatas == null) {
			huaShiDatas = new ArrayList<HuaShiData>();
		} else if (huaShiDatas.size() >= SDMaxSize) {
			Log.i(Tag, "截取前的huaShiDatas -->" + huaShiDatas.size());
			ArrayList<HuaShiData> newSizeDatas = new ArrayList<HuaShiData>(
					huaShiDatas.size() - SDCutLength);
			// 丢弃最早的 SDCutLength 条记录
			newSizeDatas.addAll(huaShiDatas.subList(SDCutLength,
					huaShiDatas.size()));
			huaShiDatas = newSizeDatas;
			Log.i(Tag, "截取后的huaShiDatas -->" + huaShiDatas.size());
		}

		Log.e(Tag, "huaShiDatas length :" + huaShiDatas.size());

		huaShiDatas.add(phar);
		saveHuaShiData(huaShiDatas);
	}

	public synchronized static void addSCUnionData(SiChuanUnionData scData) {
		Log.i(Tag, "add sichuan union data: " + scData);
		ArrayList<SiChuanUnionData> scDatas = getSCUnionData();
		if (sLoadFailed) {
			return;
		}
		if (scDatas == null) {
			scDatas = new ArrayList<SiChuanUnionData>();
		}
		scDatas.add(scData);
		saveSCUnionData(scDatas);
	}

	public synchronized static void addYiTongData(YiTongData data) {
		ArrayList<YiTongData> yitongDatas = getYiTongData();
		if (sLoadFailed) {
			return;
		}
		if (yitongDatas == null) {
			yitongDatas = new ArrayList<YiTongData>();
		}
		yitongDatas.add(data);
		saveYiTongData(yitongDatas);
	}
	
	public synchronized static void clearSiChuanUnionData(){
		// Overwrites the stored list without loading it, so it still runs when loading fails.
		saveSCUnionData(new ArrayList<SiChuanUnionData>());
	}

	public synchronized static void delHuaShiData(HuaShiData phar) {
		ArrayList<HuaShiData> huaShiDatas = getHuashiData();
		if (sLoadFailed) {
			return;
		}
		if (huaShiDatas == null) {
			huaShiDatas = new ArrayList<HuaShiData>();
		}
		// Removal relies on HuaShiData.equals and removes only the first equal entry.
		huaShiDatas.remove(phar);
		saveHuaShiData(huaShiDatas);
	}

	public synchronized static void delSCUnionData(SiChuanUnionData scData) {
		ArrayList<SiChuanUnionData> scDatas = getSCUnionData();
		if (sLoadFailed) {
			return;
		}
		if (scDatas == null) {
			scDatas = new ArrayList<SiChuanUnionData>();
		}
		// Matches by order number and removes only the first match. The break is needed because
		// removing from the list inside a for-each could make the next step throw
		// ConcurrentModificationException.
		for (SiChuanUnionData scd : scDatas) {
			if (scd.getOrderNo().equals(scData.getOrderNo())) {
				scDatas.remove(scd);
				break;
			}
		}
		saveSCUnionData(scDatas);
	}

	public synchronized static void delYiTongData(YiTongData data) {
		ArrayList<YiTongData> datas = getYiTongData();
		if (sLoadFailed) {
			return;
		}
		if (datas == null) {
			datas = new ArrayList<YiTongData>();
		}
		// Like the HuaShi delete, this depends on YiTongData.equals.
		datas.remove(data);
		saveYiTongData(datas);
	}
	
	public static void doSync() {
		try {
			// Runs the system sync command and blocks until it exits; any failure is only printed,
			// never passed to the caller.
			Runtime.getRuntime().exec("sync").waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取华视的流水号
	 */
	public synchronized static int getHuaShiOrderNumber() {
		// The fallback handed to ShareDataLocal counts whole 180-second steps since a fixed
		// instant: 540,000 ms after it gives 540000 / 1000 / 180 = 3.
		return getIntShareDataLocalValue(StoreKey_PosOrderNumber,
				(int) ((System.currentTimeMillis() - 1440148864000L) / 1000 / 180L));
	}

	public synchronized static String getHuashiBatchNumber() {
		Date date = new Date();
		// yyMMdd gives six digits, so the batch number changes once per calendar day.
		return bathcNoSDF.format(date);
	}

	public synchronized static ArrayList<HuaShiData> getHuashiData() {
		return loadParcelableList(StoreKey_HuashiData);
	}

	protected synchronized static Integer getIntShareDataLocalValue(
			String key, Integer defaultValue) {
		Integer value = mShareDataLocal.getIntValue(key, defaultValue);
		Log.i(Tag, "\ngetIntShareDataLocalValue,\nkey-->" + key + ",\nvalue-->"
				+ value + ",\ndefault-->" + defaultValue);
		return value;
	}

	public synchronized static ArrayList<SiChuanUnionData> getSCUnionData() {
		return loadParcelableList(StoreKey_SCUnionData);
	}

	/**
	 * 
	 * @Descripton 获取银联联动优势的流水号
	 */
	public synchronized static int getUnipayOrderNumber() {
		// The fallback for this counter is the constant 1, not the time-based value the other
		// order numbers use.
		return getIntShareDataLocalValue(StoreKey_UnipayData, 1);
	}

	/**
	 * 
	 * @Descripton 获取新国都订单号
	 */
	public synchronized static int getXGDPosOrderNumber() {
		// Same time-based fallback as getHuaShiOrderNumber, computed at call time.
		return getIntShareDataLocalValue(StoreKey_XGDPosOrderNumber,
				(int) ((System.currentTimeMillis() - 1440148864000L) / 1000 / 180L));
	}

	public synchronized static String getYiTongBatchNumber() {
		Date date = new Date();
		return bathcNoSDF.format(date);
	}

	public synchronized static ArrayList<YiTongData> getYiTongData() {
		return loadParcelableList(StoreKey_YiTongData);
	}

	/**
	 * 
	 * @Descripton 获取易通流水号
	 */
	public synchronized static int getYiTongPosOrderNumber() {
		return getIntShareDataLocalValue(StoreKey_YiTongPosOrderNumber,
				(int) ((System.currentTimeMillis() - 1440148864000L) / 1000 / 180L));

	}

	public synchronized static void init(Context context) {
		// Only the package name is passed to CacheService; mShareDataLocal stays null until this
		// runs.
		System.out.println("init :" + context.getPackageName());
		// 开启缓存服务
		CacheService.start(context.getPackageName());
		// 共享数据存储
		mShareDataLocal = ShareDataLocal.getInstance(context);
	}

	/**
	 * 从缓存加载数据列表
	 * 
	 * @param key
	 *            流中的数据key值(就是需要存储的哪个类的下标)
	 * 
	 **/
	@SuppressWarnings("unchecked")
	protected synchronized static <T extends Parcelable> ArrayList<T> loadParcelableList(
			long key) {
		// A CacheService failure sets sLoadFailed and leaves list null, which is then treated as
		// empty.
		ArrayList<T> retList = new ArrayList<T>();

		ArrayList<Parcelable> list = null;
		try {
			list = CacheService.loadCachedDataList(key);
		} catch (Exception e) {
			sLoadFailed = true;
			Log.e(Tag, "loadParcelableList error," + e.getLocalizedMessage());
		}
		if (list == null) {
			list = new ArrayList<Parcelable>();
		}

		Iterator<Parcelable> iterator = list.iterator();
		while (iterator.hasNext()) {
			// Unchecked cast: generic types are erased, so an element of the wrong class fails
			// only later, where the caller uses it as T.
			T t = (T) iterator.next();
			retList.add(t);
		}
		return retList;
	}

	protected synchronized static <T extends Parcelable> ArrayList<T> loadParcelableList(
			String key) {
		ArrayList<T> retList = null;
		// Cleared here for this load. The long-key overload can set it again without throwing, so
		// callers must check the flag rather than wait for an exception.
		sLoadFailed = false;
		try {
			// The string key is reduced to a 64-bit CRC and that number is the cache key;
			// saveParcelableList hashes the same way, so the keys match.
			retList = loadParcelableList(CacheService.Crc64Long(key));
			Log.i(Tag, "\nloadParcelableList,\nkey-->" + key + ",\nsize-->"
					+ retList.size() + ",\ndata--->" + retList);
		} catch (Exception e) {
			Log.e(Tag, "loadParcelableList,key-->" + key + ",error-->"
					+ e.getLocalizedMessage());
			e.printStackTrace();
			sLoadFailed = true;
			// On error an empty list comes back, so this method never returns null.
			return new ArrayList<T>();
		}

		return retList;
	}

	public synchronized static void saveHuaShiData(ArrayList<HuaShiData> datas) {
		saveParcelableList(StoreKey_HuashiData, datas);
	}

	/**
	 * 保存华视的流水号
	 */
	public synchronized static void saveHuaShiOrderNumber(int pon) {
		saveIntShareDataLocalValue(StoreKey_PosOrderNumber, pon);
	}

	protected synchronized static void saveIntShareDataLocalValue(String key,
			Integer intValue) {
		// A null value is written through the string setter as null instead of as an int.
		if (intValue == null) {
			mShareDataLocal.setStringValue(key, null);
		} else {
			mShareDataLocal.setIntValue(key, intValue);
		}
		Log.i(Tag, "\nsaveIntShareDataLocalValue,\nkey-->" + key + ",\nvalue-->"
				+ intValue);
	}

	/**
	 * 存储数据列表 (数据对象一定要实现 parcelable，并且顺序定义的一致)
	 * 
	 * @param key
	 *            ，流中的数据的key值 （就是需要存储的哪个类的下标）
	 * @param datas
	 *            ，存储的数据列表
	 */
	protected synchronized static void saveParcelableList(String key,
			ArrayList<? extends Parcelable> datas) {
		// Errors are logged and swallowed, so callers cannot tell whether the save happened.
		try {
			CacheService.saveDataList2Cache(
					CacheService.Crc64Long(key), datas);
			Log.i(Tag, "\nsaveParcelableList,\nkey-->" + key + ",\nsize-->"
					+ datas.size() + ",\ndata--->" + datas);
		} catch (Exception e) {
			Log.e(Tag, "saveParcelableList,key-->" + key + ",error-->"
					+ e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

	public synchronized static void saveSCUnionData(
			ArrayList<SiChuanUnionData> scDatas) {
		saveParcelableList(StoreKey_SCUnionData, scDatas);
	}

	/**
	 * 
	 * @Descripton 设置联动优势的流水号
	 */
	public synchronized static void saveUnipayOrderNumber(int orderNO) {
		saveIntShareDataLocalValue(StoreKey_UnipayData, orderNO);
	}

	/**
	 * 
	 * @Descripton 保存新国都订单号
	 */
	public synchronized static void saveXGDPosOrderNumber(int orderNO) {
		saveIntShareDataLocalValue(StoreKey_XGDPosOrderNumber, orderNO);
	}

	public synchronized static void saveYiTongData(ArrayList<YiTongData> datas) {
		saveParcelableList(StoreKey_YiTongData, datas);
	}

	/**
	 * 
	 * @Descripton 保存易通流水号
	 */
	public synchronized static void saveYiTongPosOrderNumber(int orderNO) {
		saveIntShareDataLocalValue(StoreKey_YiTongPosOrderNumber, orderNO);
	}
}
