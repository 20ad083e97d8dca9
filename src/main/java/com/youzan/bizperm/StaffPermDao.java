/*
 * Maps StaffPerm objects to the STAFF_PERM SQLite table through greenDAO. The column order id,
 * staffId, bid, biz, permissions is shared by createTable, both bindValues overloads and both
 * readEntity overloads, so a change to one column must be made in all of them. The id column is
 * the key: it is copied into the entity after insert and decides whether an entity already has a
 * row.
 */
package com.youzan.bizperm;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STAFF_PERM".
*/
public class StaffPermDao extends AbstractDao<StaffPerm, Long> {

    public static final String TABLENAME = "STAFF_PERM";

    /**
     * Properties of entity StaffPerm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key, which is stored in a column named _id.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property staffId = new Property(1, String.class, "staffId", false, "STAFF_ID");
        public final static Property bid = new Property(2, String.class, "bid", false, "BID");
        public final static Property biz = new Property(3, String.class, "biz", false, "BIZ");
        public final static Property permissions = new Property(4, String.class, "permissions", false, "PERMISSIONS");
    }


    public StaffPermDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing database does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STAFF_PERM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STAFF_ID\" TEXT," + // 1: staffId
                "\"BID\" TEXT," + // 2: bid
                "\"BIZ\" TEXT," + // 3: biz
                "\"PERMISSIONS\" TEXT);"); // 4: permissions
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STAFF_PERM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StaffPerm entity) {
        // Bindings left on a reused statement are cleared first, so a null field here is bound as
        // SQL NULL rather than keeping the last value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement parameters count from 1, so index 1 here is the column that readEntity
            // reads at cursor offset 0.
            stmt.bindLong(1, id);
        }
 
        String staffId = entity.getStaffId();
        if (staffId != null) {
            stmt.bindString(2, staffId);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(3, bid);
        }
 
        String biz = entity.getBiz();
        if (biz != null) {
            stmt.bindString(4, biz);
        }
 
        String permissions = entity.getPermissions();
        if (permissions != null) {
            stmt.bindString(5, permissions);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StaffPerm entity) {
        // Same binding as the DatabaseStatement overload, but for the platform statement type; the
        // two must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String staffId = entity.getStaffId();
        if (staffId != null) {
            stmt.bindString(2, staffId);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(3, bid);
        }
 
        String biz = entity.getBiz();
        if (biz != null) {
            stmt.bindString(4, biz);
        }
 
        String permissions = entity.getPermissions();
        if (permissions != null) {
            stmt.bindString(5, permissions);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so a NULL key comes back as null, not as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    @Override
    public StaffPerm readEntity(Cursor cursor, int offset) {
        // offset lets the entity start mid-row: with offset 3, id is read from cursor column 3 and
        // permissions from column 7.
        StaffPerm entity = new StaffPerm( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // staffId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // biz
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // permissions
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StaffPerm entity, int offset) {
        // Refills an existing instance using the same column mapping as the constructor-based
        // overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStaffId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBiz(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPermissions(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(StaffPerm entity, long rowId) {
        // The row id from the insert becomes the entity's id, so later updates and deletes address
        // that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StaffPerm entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StaffPerm entity) {
        // This dereferences entity directly, so unlike getKey it needs a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
