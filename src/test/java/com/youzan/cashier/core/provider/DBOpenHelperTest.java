package com.youzan.cashier.core.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.youzan.cashier.core.provider.table.DaoMaster;
import com.youzan.cashier.core.provider.table.DaoSession;
import com.youzan.cashier.core.provider.table.Staff;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DBOpenHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void createsCashierDbAndStoresThroughTheSession() {
        DaoSession session = new DaoMaster(new DBOpenHelper(context).getWritableDb()).newSession();
        Staff staff = new Staff(null, 1L, 2L, "Ann", 1, "A01");
        session.getStaffDao().insert(staff);

        session.getStaffDao().detachAll();
        assertEquals("A01", session.getStaffDao().load(staff.getId()).getStaffNum());
        assertTrue(context.getDatabasePath("cashier.db").exists());
    }

    @Test
    public void upgradesAVersion3Database() {
        context.deleteDatabase("cashier.db");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("cashier.db"), null);
        old.execSQL("CREATE TABLE PAY_INFO (_id INTEGER PRIMARY KEY AUTOINCREMENT, BID INTEGER)");
        old.execSQL("CREATE TABLE STAFF (_id INTEGER PRIMARY KEY AUTOINCREMENT, BID INTEGER)");
        old.execSQL("CREATE TABLE TABLE_CARD_DB (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
        old.setVersion(3);
        old.close();

        Database db = new DBOpenHelper(context).getWritableDb();

        assertEquals(DaoMaster.SCHEMA_VERSION, ((SQLiteDatabase) db.getRawDatabase()).getVersion());
        assertTrue(columns(db, "PAY_INFO").contains("UPLOADED"));
        assertTrue(columns(db, "STAFF").contains("STAFF_NUM"));
        assertTrue(columns(db, "TABLE_CARD_DB").contains("CODE"));
        assertTrue(columns(db, "PRODUCT").contains("PINYIN"));
    }

    private static List<String> columns(Database db, String table) {
        List<String> names = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(1));
        }
        cursor.close();
        return names;
    }
}
