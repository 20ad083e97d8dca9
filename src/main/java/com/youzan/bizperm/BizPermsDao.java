/*
 * Maps BizPerms objects to the BIZ_PERMS SQLite table for greenDAO. Properties fixes each column's
 * ordinal and name. createTable lays the columns out in that order, bindValues writes an entity
 * into statement slots 1 to 5 in that order, and readKey and both readEntity methods read cursor
 * columns offset plus 0 to 4 in that order, so all four must change together. The _id column is
 * the key: a BizPerms without an id gets one from SQLite on insert, and updateKeyAfterInsert
 * copies it back onto the object.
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
 * 全局权限 <br/>
 *     记录某一权限类型下拥有的权限详情
 */
public class BizPermsDao extends AbstractDao<BizPerms, Long> {

    public static final String TABLENAME = "BIZ_PERMS";

    /**
     * Properties of entity BizPerms.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal that the cursor reads below depend on; true
         * marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");

        /**
         * 权限分组id
         */
        public final static Property GroupID = new Property(1, Long.class, "groupID", false, "GROUP_ID");

        /**
         * 权限分组名
         */
        public final static Property PermName = new Property(2, String.class, "permName", false, "PERM_NAME");

        /**
         * 权限适用的biz
         */
        public final static Property Biz = new Property(3, String.class, "biz", false, "BIZ");

        /**
         * 权限
         */
        public final static Property Permissions = new Property(4, String.class, "permissions", false, "PERMISSIONS");
    }


    public BizPermsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "BIZ_PERMS"
        // (...), which does nothing when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BIZ_PERMS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUP_ID\" INTEGER," + // 1: groupID
                "\"PERM_NAME\" TEXT," + // 2: permName
                "\"BIZ\" TEXT," + // 3: biz
                "\"PERMISSIONS\" TEXT);"); // 4: permissions
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BIZ_PERMS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BizPerms entity) {
        // Clearing first means a null field leaves its slot unbound, so it is stored as SQL NULL
        // and not as a value bound earlier on the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Slot 1 is _id; when id is null it stays unbound and the INTEGER PRIMARY KEY
            // AUTOINCREMENT column gets a fresh row id on insert.
            stmt.bindLong(1, id);
        }

        Long groupID = entity.getGroupId();
        if (groupID != null) {
            stmt.bindLong(2, groupID);
        }

        String permName = entity.getPermName();
        if (permName != null) {
            stmt.bindString(3, permName);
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

    /**
     * Same binding as the SQLiteStatement overload, made through greenDAO's DatabaseStatement
     * wrapper; the slot numbers must match in both overloads.
     */
    @Override
    protected void bindValues(DatabaseStatement stmt, BizPerms entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long groupID = entity.getGroupId();
        if (groupID != null) {
            stmt.bindLong(2, groupID);
        }

        String permName = entity.getPermName();
        if (permName != null) {
            stmt.bindString(3, permName);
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
        // offset is where this entity's columns start in the cursor row, and offset + 0 is _id;
        // with offset 5 the key is read from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public BizPerms readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL column becomes a null field and not
        // a number or string.
        BizPerms entity = new BizPerms(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // groupID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // permName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // biz
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // permissions
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BizPerms entity, int offset) {
        // Refills an existing object in place with the same column mapping and overwrites all five
        // fields, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPermName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBiz(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPermissions(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BizPerms entity, long rowId) {
        // rowId is the SQLite row id of the new row, which equals _id because _id is INTEGER
        // PRIMARY KEY; storing it lets a later update or delete of this object find its row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(BizPerms entity) {
        // Null-safe; an entity that has not been inserted yet also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BizPerms entity) {
        // Needs a non-null entity; true once an id is set, either by insert or by the caller.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update on this entity type, which
        // PermVerifier.upsertBizPerms relies on.
        return true;
    }

}
