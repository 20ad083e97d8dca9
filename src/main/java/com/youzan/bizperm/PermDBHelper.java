/*
 * Opens biz-perm.db; on any schema version change it drops and recreates both permission tables,
 * so cached permissions must be fetched again.
 */
package com.youzan.bizperm;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

/**
 * 权限数据库助手
 */
public class PermDBHelper extends DaoMaster.OpenHelper {

    public PermDBHelper(Context context) {
        super(context, "biz-perm.db");
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, true);
    }

}
