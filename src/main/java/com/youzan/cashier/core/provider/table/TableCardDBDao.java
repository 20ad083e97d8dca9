/*
 * Maps TableCardDB entities to the TABLE_CARD_DB SQLite table for greenDAO. createTable and
 * dropTable manage the schema, the two bindValues methods copy an entity's seven fields into a
 * prepared statement, and readKey and the readEntity methods turn cursor rows back into entities.
 * Column position is the contract they all share: the Property with ordinal n is statement
 * parameter n+1 and cursor column offset+n. The CREATE TABLE column order, the Properties list,
 * the bind indices and the read offsets must therefore change together. The _id value is generated
 * on insert and written back into the entity by updateKeyAfterInsert.
 */
package com.youzan.cashier.core.provider.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TABLE_CARD_DB".
*/
public class TableCardDBDao extends AbstractDao<TableCardDB, Long> {

    public static final String TABLENAME = "TABLE_CARD_DB";

    /**
     * Properties of entity TableCardDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as primary key (the fourth argument), and it maps to "_id" rather
         * than an upper-cased name, matching the column that createTable declares as the
         * autoincrement key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Alias = new Property(2, String.class, "alias", false, "ALIAS");
        public final static Property TodayAmount = new Property(3, Long.class, "todayAmount", false, "TODAY_AMOUNT");
        public final static Property Base64logoImage = new Property(4, String.class, "base64logoImage", false, "BASE64LOGO_IMAGE");
        public final static Property Bid = new Property(5, String.class, "bid", false, "BID");
        public final static Property StaffId = new Property(6, Long.class, "staffId", false, "STAFF_ID");
    }


    /**
     * The base class takes the table, column and statement setup from the DaoConfig, and the
     * session ties this DAO to its siblings.
     */
    public TableCardDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table is a no-op
        // instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals above, because bindValues and
        // readEntity address columns by position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_CARD_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CODE\" TEXT," + // 1: code
                "\"ALIAS\" TEXT," + // 2: alias
                "\"TODAY_AMOUNT\" INTEGER," + // 3: todayAmount
                "\"BASE64LOGO_IMAGE\" TEXT," + // 4: base64logoImage
                "\"BID\" TEXT," + // 5: bid
                "\"STAFF_ID\" INTEGER);"); // 6: staffId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_CARD_DB\"";
        db.execSQL(sql);
    }

    /**
     * Every parameter is first cleared to NULL, and a field is bound only when it is non-null, so
     * a null field is stored as SQL NULL. Without the clear, a reused statement could keep a value
     * bound for a previous entity.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TableCardDB entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, parameter 1 stays NULL and the AUTOINCREMENT column assigns a new
            // key on insert.
            stmt.bindLong(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(3, alias);
        }
 
        Long todayAmount = entity.getTodayAmount();
        if (todayAmount != null) {
            stmt.bindLong(4, todayAmount);
        }
 
        String base64logoImage = entity.getBase64logoImage();
        if (base64logoImage != null) {
            stmt.bindString(5, base64logoImage);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(6, bid);
        }
 
        Long staffId = entity.getStaffId();
        if (staffId != null) {
            stmt.bindLong(7, staffId);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the raw Android statement type; both
     * must be kept identical when columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TableCardDB entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(3, alias);
        }
 
        Long todayAmount = entity.getTodayAmount();
        if (todayAmount != null) {
            stmt.bindLong(4, todayAmount);
        }
 
        String base64logoImage = entity.getBase64logoImage();
        if (base64logoImage != null) {
            stmt.bindString(5, base64logoImage);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(6, bid);
        }
 
        Long staffId = entity.getStaffId();
        if (staffId != null) {
            stmt.bindLong(7, staffId);
        }
    }

    /**
     * The key is column 0 of the row, counted from offset, which lets the same cursor hold other
     * tables' columns before this entity's.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TableCardDB readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before it is read, because Cursor.getLong returns 0
        // for NULL and would turn a missing todayAmount or staffId into zero.
        TableCardDB entity = new TableCardDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // alias
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // todayAmount
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // base64logoImage
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bid
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // staffId
        );
        return entity;
    }
     
    /**
     * Refreshes an existing instance in place, using the same offsets as the constructor-based
     * readEntity above.
     */
    @Override
    public void readEntity(Cursor cursor, TableCardDB entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAlias(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTodayAmount(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setBase64logoImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStaffId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /**
     * After an insert, the SQLite rowid equals the INTEGER PRIMARY KEY _id, so it is stored in the
     * entity and returned as its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(TableCardDB entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields a null key instead of throwing.
     */
    @Override
    public Long getKey(TableCardDB entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A non-null id means the entity already has a row. Unlike getKey, a null entity throws here.
     */
    @Override
    public boolean hasKey(TableCardDB entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets the base class change instances in place, for example to write the
     * generated key into them after insert.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
