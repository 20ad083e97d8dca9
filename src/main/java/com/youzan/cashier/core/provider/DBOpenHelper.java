/*
 * Opens the greenDAO database "cashier.db" and migrates it on upgrade. onUpgrade runs every switch
 * step from the stored version onward, in order. createAllTables, with IF NOT EXISTS, then
 * recreates the tables those steps dropped and adds any missing ones.
 */
package com.youzan.cashier.core.provider;

import android.content.Context;

import com.youzan.cashier.core.provider.table.DaoMaster;
import com.youzan.cashier.core.provider.table.MemberCardDao;
import com.youzan.cashier.core.provider.table.PayInfoDao;
import com.youzan.cashier.core.provider.table.ServiceSubscriptionDao;
import com.youzan.cashier.core.provider.table.StaffDao;
import com.youzan.cashier.core.provider.table.TableCardDBDao;
import com.youzan.cashier.core.util.LogUtil;

import org.greenrobot.greendao.database.Database;

public class DBOpenHelper extends DaoMaster.OpenHelper {
    
    public DBOpenHelper(Context context) {
        super(context, "cashier.db");
    }

    private void createAllTables(Database db) {
        DaoMaster.createAllTables(db, true);
    }
    
    /**
     * Existing PAY_INFO rows get NULL in the new column, since no default is given.
     */
    private void addPayInfoColumn(Database db) {
        db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER",
                "PAY_INFO",
                PayInfoDao.Properties.uploaded.columnName
        ));
    }
    
    private void addStaffColumn(Database db) {
        db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER",
                "STAFF",
                StaffDao.Properties.StaffNum.columnName
        ));
    }
    
    /**
     * Only drops the table, discarding its rows; createAllTables at the end of onUpgrade rebuilds
     * it with the current schema.
     */
    private void createMemberCardTable(Database db) {
        MemberCardDao.dropTable(db, true);
    }
    
    private void createServiceSubscriptionTable(Database db) {
        ServiceSubscriptionDao.dropTable(db, true);
    }
    
    private void createMemberCardTableFallback(Database db) {
        MemberCardDao.dropTable(db, true);
    }

    private void createTableCardTable(Database db) {
        TableCardDBDao.dropTable(db, true);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        LogUtil.logErrorTagged("greenDAO", String.format("db upgrade %s>%s", oldVersion, newVersion));
        
        // No case breaks, so starting from oldVersion 5 the member card, service subscription,
        // member card again and table card steps all run. Versions below 3 or above 8 reach
        // default and rely on createAllTables alone.
        switch (oldVersion) {
            case 3:
                addPayInfoColumn(db);
            case 4:
                addStaffColumn(db);
            case 5:
                createMemberCardTable(db);
            case 6:
                createServiceSubscriptionTable(db);
            case 7:
                createMemberCardTableFallback(db);
            case 8:
                createTableCardTable(db);
            default:
                break;
        }
        
        createAllTables(db);
    }
}
