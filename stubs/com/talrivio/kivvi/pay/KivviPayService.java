package com.talrivio.kivvi.pay;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.IBinder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the Kivvi terminal's system service "KivviPayService" (found through android.os.ServiceManager) and
 * the terminal's order table, which {@link #orders} serves at OrderBean.CONTENT_URI. A pay request is approved and
 * entered in the table as a sale of the requested amount on the requested channel, with trace and reference numbers
 * from a counter; {@link #queryResult} answers the reference number of an order. Saved settings are kept in
 * {@link #settings}.
 */
public class KivviPayService extends IKivviPayInterface.Stub {

    public final Map<Object, Object> settings = new HashMap<>();
    private final Map<String, String> references = new HashMap<>();
    private final SQLiteDatabase db = SQLiteDatabase.create(null);
    private int trace;

    public KivviPayService() {
        db.execSQL("CREATE TABLE orders (_id INTEGER PRIMARY KEY AUTOINCREMENT, tradeType, tradeDate, tradeTime,"
                + " settlementDate, amount, cardNo, validityDate, traceNo, batchNo, referenceNo, authorizationNo,"
                + " operatorNo, merchantName, merchantNo, TerminalNo, issuerBankNo, acqBankNo, voidState INTEGER,"
                + " tradeChannel INTEGER, cardType INTEGER)");
    }

    @Override
    public synchronized int startPay(int channel, String orderNo, String amount) {
        Date now = new Date();
        String traceNo = String.format(Locale.US, "%06d", ++trace);
        String referenceNo = new SimpleDateFormat("HHmmss", Locale.US).format(now) + traceNo;
        ContentValues row = new ContentValues();
        row.put("tradeType", "SALE");
        row.put("tradeDate", new SimpleDateFormat("MMdd", Locale.US).format(now));
        row.put("tradeTime", new SimpleDateFormat("HHmmss", Locale.US).format(now));
        row.put("amount", amount);
        row.put("traceNo", traceNo);
        row.put("referenceNo", referenceNo);
        row.put("voidState", 0);
        row.put("tradeChannel", channel);
        row.put("cardType", 0);
        db.insert("orders", null, row);
        references.put(orderNo, referenceNo);
        return 0;
    }

    @Override
    public synchronized String queryResult(int channel, String orderNo) {
        return references.get(orderNo);
    }

    @Override
    public synchronized boolean saveSettings(int channel, Map map) {
        settings.putAll(map);
        return true;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public int queryStatus(int channel) {
        throw new UnsupportedOperationException("queryStatus");
    }

    @Override
    public int startPayWithListener(int channel, String orderNo, String amount, KivviPayRespListener callback) {
        throw new UnsupportedOperationException("startPayWithListener");
    }

    @Override
    public Map getDetails(int channel, String type, String tid) {
        throw new UnsupportedOperationException("getDetails");
    }

    public final ContentProvider orders = new ContentProvider() {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            synchronized (KivviPayService.this) {
                return db.query("orders", projection, selection, selectionArgs, null, null, sortOrder);
            }
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new UnsupportedOperationException("insert");
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            throw new UnsupportedOperationException("delete");
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            throw new UnsupportedOperationException("update");
        }
    };
}
