/*
 * Maps WithdrawRecord onto the SQLite table WITHDRAW_RECORD through greenDAO's AbstractDao, keyed
 * by a Long row id. createTable builds the schema with a unique index on SERIAL_NUMBER, and
 * dropTable removes it. On writes, bindValues copies the fields into statement parameters 1 to 14.
 * On reads, readKey and readEntity take cursor columns offset+0 to offset+13 back into a record,
 * and updateKeyAfterInsert stores the generated id. The column order in the CREATE statement, the
 * Property ordinals, the bind indexes and the cursor offsets all have to agree, so a column change
 * must touch each of them.
 */
package com.youzan.cashier.core.provider.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class WithdrawRecordDao extends AbstractDao<WithdrawRecord, Long> {

    /**
     * Must match the quoted table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "WITHDRAW_RECORD";

    /**
     * Each ordinal is the column's position: it is the cursor offset in readEntity and one less
     * than the bind index in bindValues. Only id is flagged as primary key, and it maps to the
     * "_id" column.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property serialNumber = new Property(1, String.class, "serialNumber", false, "SERIAL_NUMBER");
        public final static Property adminId = new Property(2, String.class, "adminId", false, "ADMIN_ID");
        public final static Property state = new Property(3, Integer.class, "state", false, "STATE");
        public final static Property bankInfo = new Property(4, String.class, "bankInfo", false, "BANK_INFO");
        public final static Property applyMoneyByCent = new Property(5, Integer.class, "applyMoneyByCent", false, "APPLY_MONEY_BY_CENT");
        public final static Property receiveMoneyByCent = new Property(6, Integer.class, "receiveMoneyByCent", false, "RECEIVE_MONEY_BY_CENT");
        public final static Property feeByCent = new Property(7, Integer.class, "feeByCent", false, "FEE_BY_CENT");
        public final static Property rate = new Property(8, Integer.class, "rate", false, "RATE");
        public final static Property applyTime = new Property(9, Long.class, "applyTime", false, "APPLY_TIME");
        public final static Property proposer = new Property(10, String.class, "proposer", false, "PROPOSER");
        public final static Property mobilePhone = new Property(11, String.class, "mobilePhone", false, "MOBILE_PHONE");
        public final static Property failedInfo = new Property(12, String.class, "failedInfo", false, "FAILED_INFO");
        public final static Property region = new Property(13, String.class, "region", false, "REGION");
    }


    /**
     * Passes both arguments to AbstractDao, which uses them to run the statements built from this
     * class's bindings.
     */
    public WithdrawRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same clause is used for both the table and the index, so a repeat call with true
        // does nothing, while a repeat call with false fails because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY AUTOINCREMENT makes SQLite assign a new id, above any used before,
        // when the id parameter is left NULL on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"WITHDRAW_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SERIAL_NUMBER\" TEXT," + // 1: serialNumber
                "\"ADMIN_ID\" TEXT," + // 2: adminId
                "\"STATE\" INTEGER," + // 3: state
                "\"BANK_INFO\" TEXT," + // 4: bankInfo
                "\"APPLY_MONEY_BY_CENT\" INTEGER," + // 5: applyMoneyByCent
                "\"RECEIVE_MONEY_BY_CENT\" INTEGER," + // 6: receiveMoneyByCent
                "\"FEE_BY_CENT\" INTEGER," + // 7: feeByCent
                "\"RATE\" INTEGER," + // 8: rate
                "\"APPLY_TIME\" INTEGER," + // 9: applyTime
                "\"PROPOSER\" TEXT," + // 10: proposer
                "\"MOBILE_PHONE\" TEXT," + // 11: mobilePhone
                "\"FAILED_INFO\" TEXT," + // 12: failedInfo
                "\"REGION\" TEXT);"); // 13: region
        // Inserting a second row with an existing serial number fails with a constraint error;
        // rows whose serial number is NULL do not collide, because SQLite treats NULLs as distinct
        // in unique indexes.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_WITHDRAW_RECORD_SERIAL_NUMBER ON WITHDRAW_RECORD" +
                " (\"SERIAL_NUMBER\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also drops IDX_WITHDRAW_RECORD_SERIAL_NUMBER.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WITHDRAW_RECORD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WithdrawRecord entity) {
        // Statements are reused across entities, so clearing first makes every null field below
        // stay NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one above the Property ordinal: id (ordinal 0) binds at 1
            // and region (ordinal 13) at 14. A null id stays NULL so SQLite generates the key.
            stmt.bindLong(1, id);
        }
 
        String serialNumber = entity.getSerialNumber();
        if (serialNumber != null) {
            stmt.bindString(2, serialNumber);
        }
 
        String adminId = entity.getAdminId();
        if (adminId != null) {
            stmt.bindString(3, adminId);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            // The Integer is widened to long for bindLong; SQLite stores it as INTEGER either way.
            stmt.bindLong(4, state);
        }
 
        String bankInfo = entity.getBankInfo();
        if (bankInfo != null) {
            stmt.bindString(5, bankInfo);
        }
 
        Integer applyMoneyByCent = entity.getApplyMoneyByCent();
        if (applyMoneyByCent != null) {
            stmt.bindLong(6, applyMoneyByCent);
        }
 
        Integer receiveMoneyByCent = entity.getReceiveMoneyByCent();
        if (receiveMoneyByCent != null) {
            stmt.bindLong(7, receiveMoneyByCent);
        }
 
        Integer feeByCent = entity.getFeeByCent();
        if (feeByCent != null) {
            stmt.bindLong(8, feeByCent);
        }
 
        Integer rate = entity.getRate();
        if (rate != null) {
            stmt.bindLong(9, rate);
        }
 
        Long applyTime = entity.getApplyTime();
        if (applyTime != null) {
            stmt.bindLong(10, applyTime);
        }
 
        String proposer = entity.getProposer();
        if (proposer != null) {
            stmt.bindString(11, proposer);
        }
 
        String mobilePhone = entity.getMobilePhone();
        if (mobilePhone != null) {
            stmt.bindString(12, mobilePhone);
        }
 
        String failedInfo = entity.getFailedInfo();
        if (failedInfo != null) {
            stmt.bindString(13, failedInfo);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(14, region);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WithdrawRecord entity) {
        // Same bindings as the DatabaseStatement overload above, for a raw Android
        // SQLiteStatement; any change to one must be copied to the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serialNumber = entity.getSerialNumber();
        if (serialNumber != null) {
            stmt.bindString(2, serialNumber);
        }
 
        String adminId = entity.getAdminId();
        if (adminId != null) {
            stmt.bindString(3, adminId);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(4, state);
        }
 
        String bankInfo = entity.getBankInfo();
        if (bankInfo != null) {
            stmt.bindString(5, bankInfo);
        }
 
        Integer applyMoneyByCent = entity.getApplyMoneyByCent();
        if (applyMoneyByCent != null) {
            stmt.bindLong(6, applyMoneyByCent);
        }
 
        Integer receiveMoneyByCent = entity.getReceiveMoneyByCent();
        if (receiveMoneyByCent != null) {
            stmt.bindLong(7, receiveMoneyByCent);
        }
 
        Integer feeByCent = entity.getFeeByCent();
        if (feeByCent != null) {
            stmt.bindLong(8, feeByCent);
        }
 
        Integer rate = entity.getRate();
        if (rate != null) {
            stmt.bindLong(9, rate);
        }
 
        Long applyTime = entity.getApplyTime();
        if (applyTime != null) {
            stmt.bindLong(10, applyTime);
        }
 
        String proposer = entity.getProposer();
        if (proposer != null) {
            stmt.bindString(11, proposer);
        }
 
        String mobilePhone = entity.getMobilePhone();
        if (mobilePhone != null) {
            stmt.bindString(12, mobilePhone);
        }
 
        String failedInfo = entity.getFailedInfo();
        if (failedInfo != null) {
            stmt.bindString(13, failedInfo);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(14, region);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, and a NULL there yields a null key
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WithdrawRecord readEntity(Cursor cursor, int offset) {
        // Values are passed positionally in constructor order. The offset lets the entity's
        // columns start partway through a wider row: with offset 5, id is read from column 5 and
        // region from column 18. Each isNull check keeps a NULL column as null instead of 0 or an
        // empty value.
        WithdrawRecord entity = new WithdrawRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serialNumber
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // adminId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // state
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bankInfo
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // applyMoneyByCent
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // receiveMoneyByCent
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // feeByCent
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // rate
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // applyTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // proposer
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // mobilePhone
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // failedInfo
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // region
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WithdrawRecord entity, int offset) {
        // Every setter is called, including with null, so a reused entity keeps no stale values
        // from an earlier row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSerialNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAdminId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setState(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setBankInfo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setApplyMoneyByCent(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setReceiveMoneyByCent(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setFeeByCent(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setRate(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setApplyTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setProposer(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMobilePhone(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFailedInfo(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRegion(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(WithdrawRecord entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, the SQLite row id returned by the insert equals
        // the new key, so writing it into the entity links it to its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WithdrawRecord entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(WithdrawRecord entity) {
        // False for an entity whose id is still null, meaning it has not been inserted or loaded.
        // Unlike getKey, this dereferences entity without a null check.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True lets the base class issue UPDATE statements against existing rows by their id.
        return true;
    }
    
}
