/*
 * Reads payment order records from the content provider at OrderBean.CONTENT_URI and copies each
 * row into an OrderBean. queryOrders picks one of three queries from its key and value, reads the
 * twenty projected columns per row, then closes the cursor. findOrder uses it to fetch one order
 * by reference number. The only state is the ContentResolver taken from the context at
 * construction.
 */
package com.talrivio.kivvi.pay.sdk;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class OrderManager {

    private ContentResolver resolver = null;

    public OrderManager(Context context) {
        resolver = context.getContentResolver();
    }


    /**
     * 查询订单相关记录
     */
    private ArrayList<OrderBean> queryOrders (String key, String value){
        ArrayList<OrderBean> result = new ArrayList<>();

        // Order matters: the loop below fetches each field by its index in this array, so
        // inserting or moving a name shifts every later field.
        String [] PROJECTION = new String[] {
                "tradeType",
                "tradeDate",
                "tradeTime",
                "settlementDate",
                "amount",
                "cardNo",
                "validityDate",
                "traceNo",
                "batchNo",
                "referenceNo",
                "authorizationNo",
                "operatorNo",
                "merchantName",
                "merchantNo",
                "TerminalNo",
                "issuerBankNo",
                "acqBankNo",
                "voidState",
                "tradeChannel",
                "cardType",
        };

        Cursor cursor = null;
        // value is spliced into the sort clause as text, so value "10" gives "_id desc LIMIT 10";
        // in the keyed branch a null value is bound as the string "null" because of the "" +
        // concatenation.
        if (key == null && value != null) {
            // 查询最近的value条记录
            cursor = resolver.query(OrderBean.CONTENT_URI, PROJECTION, null, null, "_id desc LIMIT " + value);
        } else if(key == null && value == null) {
            // 查询所有的记录
            cursor = resolver.query(OrderBean.CONTENT_URI, PROJECTION, null, null, "_id desc ");
        } else{
            // 查询所有指定key的记录
            cursor = resolver.query(OrderBean.CONTENT_URI, PROJECTION, key + "=?", new String[] {"" + value}, null);
        }

        // A null cursor yields an empty list rather than an exception.
        if (cursor == null) {
            return result;
        }

        while(cursor.moveToNext()) {
            OrderBean bean = new OrderBean();

            // getColumnIndexOrThrow throws IllegalArgumentException if a projected column is
            // absent, so every name in PROJECTION must exist in the provider's table.
            bean.tradeType = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[0]));
            bean.tradeDate = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[1]));
            bean.tradeTime = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[2]));
            bean.settlementDate = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[3]));

            bean.amount = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[4]));
            bean.cardNo = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[5]));

            bean.validityDate = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[6]));
            bean.traceNo = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[7]));
            bean.batchNo = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[8]));
            bean.referenceNo = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[9]));

            bean.authorizationNo = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[10]));
            bean.operatorNo = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[11]));
            bean.merchantName = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[12]));
            bean.merchantNo = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[13]));

            bean.terminalNo = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[14]));
            bean.issuerBankNo = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[15]));
            bean.acqBankNo = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[16]));
            // voidState, tradeChannel and cardType are read as ints; every other column is read as
            // a string.
            bean.voidState = cursor.getInt(cursor.getColumnIndexOrThrow(PROJECTION[17]));

            bean.tradeChannel = cursor.getInt(cursor.getColumnIndexOrThrow(PROJECTION[18]));
            bean.cardType = cursor.getInt(cursor.getColumnIndexOrThrow(PROJECTION[19]));


            result.add(bean);
        }

        cursor.close();
        return result;
    }

    /**
     * Returns the first row whose referenceNo matches, or null if none does; since the keyed query
     * sets no sort order, the provider decides which duplicate comes first.
     */
    public OrderBean findOrder(String reference){
        ArrayList<OrderBean> list = queryOrders("referenceNo", reference);
        return list.size()>0 ? list.get(0) : null;
    }

}
