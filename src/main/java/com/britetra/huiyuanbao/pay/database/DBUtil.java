/*
 * Keeps one shared SQLite connection to the payment database and stores trade records in
 * TradeRecord. initializeInstance2 must run first to create the singleton and its DBOpenHelper.
 * openDatabase opens the connection on the first of any nested calls, and closeDatabase closes it
 * when the count returns to zero. The static insert and query helpers read the static database
 * field directly, so they only work after openDatabase has run.
 */
package com.britetra.huiyuanbao.pay.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.DecimalFormat;
import java.util.concurrent.atomic.AtomicInteger;

public class DBUtil {

    private static DBOpenHelper dbHelper;
    private static SQLiteDatabase database;
    /**
     * Counts openDatabase calls not yet matched by closeDatabase; a 1 after increment means open,
     * a 0 after decrement means close.
     */
    private static AtomicInteger openCount = new AtomicInteger();
    private static DecimalFormat format12 = new DecimalFormat("000000000000");
    private static DecimalFormat format4 = new DecimalFormat("0000");
    private static DecimalFormat format3 = new DecimalFormat("000");
    private static DBUtil instance;

    public static synchronized DBUtil getInstance() {
        //通过判断实例对象是否被初始化还有
        // 使用这个类的方法的顺序。
        if (instance == null) {
            throw new IllegalStateException(DBUtil.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }
    public static Long insertTradeRecord(String cxyVourch,String cxyAmount,String cxyAuthre,String cxyBatNo,String cxySerNo){
        ContentValues values = new ContentValues();
        values.put("amount", cxyAmount);
        values.put("voucher", cxyVourch);
        values.put("authre", cxyAuthre);
        values.put("batno", cxyBatNo);
        values.put("serno", cxySerNo);
        // Returns the new row id, or -1 when the insert fails, as SQLiteDatabase.insert does.
        return database.insert("TradeRecord", null, values);
    }
    /**
     * Reads only the first row whose voucher matches and joins amount, authre, batno and serno
     * with "&", e.g. "100&A1&000001&000123". Returns null when nothing matches.
     */
    public static String queryTradeRecord(String cxyVourch){
        String retStr = null;
        Boolean findFlag = false;
        Cursor cursor = database.query("TradeRecord", null, "voucher=?",
                new String[]{cxyVourch}, null, null, null);
        if ((findFlag = cursor.moveToFirst())) {
            String cxyAmount = cursor.getString(cursor.getColumnIndex("amount"));
            Integer id = cursor.getInt(cursor.getColumnIndex("_id"));
            String cxyAuthre = cursor.getString(cursor.getColumnIndex("authre"));
            String cxyBatNo = cursor.getString(cursor.getColumnIndex("batno"));
            String cxySerNo = cursor.getString(cursor.getColumnIndex("serno"));
            retStr = "" + cxyAmount + "&" + cxyAuthre + "&" + cxyBatNo + "&" + cxySerNo;

        }
        cursor.close();
        return retStr;
    }
    /**
     * Only the first call creates anything, so the helper keeps the context passed first.
     */
    public static synchronized void initializeInstance2(Context context) {
        if (instance == null) {
            instance = new DBUtil();
            if (dbHelper == null) {
                //传入上下文,初始化
                dbHelper = new DBOpenHelper(context);
            }
        }

    }

    public synchronized SQLiteDatabase openDatabase() {
        //计算打开的个数
        if (openCount.incrementAndGet() == 1) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        //打开状态为0的时候才能关闭
        if (openCount.decrementAndGet() == 0) {
            database.close();
        }
    }
}
