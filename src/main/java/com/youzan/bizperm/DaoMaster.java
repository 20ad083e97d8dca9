/*
 * Entry point of the greenDAO schema that covers the tables of BizPermsDao and StaffPermDao. The
 * constructor registers both DAO classes, which fills daoConfigMap, and newSession passes that map
 * to a DaoSession that builds the working DAOs. OpenHelper creates both tables when the database
 * file is first made. DevOpenHelper handles a version change by dropping and recreating them,
 * which discards every stored row.
 */
package com.youzan.bizperm;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper; a database stored with a lower version triggers onUpgrade.
     */
    public static final int SCHEMA_VERSION = 2;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        BizPermsDao.createTable(db, ifNotExists);
        // A new DAO must be added here, in dropAllTables and in the constructor's registrations.
        StaffPermDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        BizPermsDao.dropTable(db, ifExists);
        StaffPermDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(BizPermsDao.class);
        registerDaoClass(StaffPermDao.class);
    }

    public DaoSession newSession() {
        // Sessions made this way use the Session identity scope, so a row loaded twice within one
        // session comes back as the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Creates all tables when the database is first created.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough because onCreate runs only for a new database, where neither table
            // exists yet.
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     */
    public static class DevOpenHelper extends OpenHelper {
        protected DevOpenHelper() {
            super(null, null);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Same as newSession(), except that the caller picks the identity scope type.
        return new DaoSession(db, type, daoConfigMap);
    }

}
