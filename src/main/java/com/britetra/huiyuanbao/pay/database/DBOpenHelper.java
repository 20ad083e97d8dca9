/*
 * Defines the local SQLite schema for the payment app: the database file onecomm_pay.db at version
 * 1. onCreate runs only when the file does not yet exist and creates all the tables there.
 * onUpgrade is empty, so raising the version number leaves existing tables unchanged.
 */
package com.britetra.huiyuanbao.pay.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {


    public DBOpenHelper(Context context) {
        super(context, "onecomm_pay.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String createTable1 = "create table Tab_OfflineData(_id integer primary key,data text)";
        db.execSQL(createTable1);
        String createTable2 = "create table Tab_ICOnlineData(_id integer primary key,data text)";
        db.execSQL(createTable2);
        String createTable3 = "create table Tab_CZData(_id integer primary key,data text)";
        db.execSQL(createTable3);
        // Unlike the other tables, _id here is not a primary key, so several rows may share the
        // same _id.
        String createTable5 = "create table Tab_TotalData(_id integer,Jamount integer,Jsum integer," +
                "Damount integer,Dsum integer)";
        db.execSQL(createTable5);
        String createRecordTbale="create table TradeRecord(_id integer primary key,amount text,voucher text," +
                "authre text,batno text,serno text)";
        db.execSQL(createRecordTbale);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
