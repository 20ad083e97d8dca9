/*
 * Maps PayInfo entities to rows of the SQLite table PAY_INFO through greenDAO's AbstractDao, with
 * a Long primary key. createTable and dropTable manage the schema, the two bindValues overloads
 * write an entity into a prepared statement, and the readEntity/readKey methods rebuild entities
 * from a cursor. All of these rely on one shared column order: each column's index in Properties,
 * its position in CREATE TABLE, its bind slot minus one and its cursor offset must agree. The
 * DaoSession given to the constructor is kept so that loaded entities can be attached to it. The
 * one custom query is built lazily once and then reused per thread.
 */
package com.youzan.cashier.core.provider.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "PAY_INFO".
*/
public class PayInfoDao extends AbstractDao<PayInfo, Long> {
    /**
     * Kept from the constructor only so attachEntity can hand the same session to every entity
     * this DAO attaches.
     */
    private DaoSession session;

    /**
     * Same name as the table created in createTable; changing one without the other would point
     * greenDAO queries at a missing table.
     */
    public static final String TABLENAME = "PAY_INFO";
    /**
     * Properties of entity PayInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal, which readEntity uses as the cursor
         * offset and bindValues uses as the bind slot minus one (id: ordinal 0, slot 1; uploaded:
         * ordinal 24, slot 25). The fourth argument marks the primary key, which is only true here
         * for "_id". Adding a column means appending a Property with the next ordinal and
         * extending createTable, both bindValues overloads and both readEntity methods in the same
         * order.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property bid = new Property(1, Long.class, "bid", false, "BID");
        public final static Property shopId = new Property(2, Long.class, "shopId", false, "SHOP_ID");
        public final static Property sourceOrderNo = new Property(3, String.class, "sourceOrderNo", false, "SOURCE_ORDER_NO");
        public final static Property sourceOrderType = new Property(4, Integer.class, "sourceOrderType", false, "SOURCE_ORDER_TYPE");
        public final static Property bankAccountId = new Property(5, Long.class, "bankAccountID", false, "BANK_ACCOUNT_ID");
        public final static Property cardNo = new Property(6, String.class, "cardNo", false, "CARD_NO");
        public final static Property buyerId = new Property(7, Long.class, "buyerID", false, "BUYER_ID");
        public final static Property failReason = new Property(8, String.class, "failReason", false, "FAIL_REASON");
        public final static Property channel = new Property(9, Integer.class, "channel", false, "CHANNEL");
        public final static Property code = new Property(10, String.class, "code", false, "CODE");
        public final static Property seq = new Property(11, String.class, "seq", false, "SEQ");
        public final static Property resultInfo = new Property(12, String.class, "resultInfo", false, "RESULT_INFO");
        public final static Property money = new Property(13, Long.class, "money", false, "MONEY");
        public final static Property change = new Property(14, Long.class, "change", false, "CHANGE");
        public final static Property outNo = new Property(15, String.class, "outNo", false, "OUT_NO");
        public final static Property status = new Property(16, Integer.class, "status", false, "STATUS");
        public final static Property related = new Property(17, Integer.class, "related", false, "RELATED");
        public final static Property deviceId = new Property(18, String.class, "deviceID", false, "DEVICE_ID");
        public final static Property remark = new Property(19, String.class, "remark", false, "REMARK");
        public final static Property createTime = new Property(20, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property payTime = new Property(21, Long.class, "payTime", false, "PAY_TIME");
        public final static Property updateTime = new Property(22, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property operatorId = new Property(23, Long.class, "operatorID", false, "OPERATOR_ID");
        public final static Property uploaded = new Property(24, Integer.class, "uploaded", false, "UPLOADED");
    };

    /**
     * Cached compiled query for queryBySourceOrderNoAndBid; it stays null until the first call and
     * is then shared by all threads, each of which gets its own copy through forCurrentThread.
     */
    private Query<PayInfo> sourceOrderQuery;

    /**
     * Both arguments go to AbstractDao; the session is also kept locally for attachEntity.
     */
    public PayInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is used for both the table and its index. With ifNotExists true, calling
        // this again on an existing schema does nothing; with false, a second call fails because
        // the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PAY_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BID\" INTEGER," + // 1: bid
                "\"SHOP_ID\" INTEGER," + // 2: shopId
                "\"SOURCE_ORDER_NO\" TEXT," + // 3: sourceOrderNo
                "\"SOURCE_ORDER_TYPE\" INTEGER," + // 4: sourceOrderType
                "\"BANK_ACCOUNT_ID\" INTEGER," + // 5: bankAccountID
                "\"CARD_NO\" TEXT," + // 6: cardNo
                "\"BUYER_ID\" INTEGER," + // 7: buyerID
                "\"FAIL_REASON\" TEXT," + // 8: failReason
                "\"CHANNEL\" INTEGER," + // 9: channel
                "\"CODE\" TEXT," + // 10: code
                "\"SEQ\" TEXT," + // 11: seq
                "\"RESULT_INFO\" TEXT," + // 12: resultInfo
                "\"MONEY\" INTEGER," + // 13: money
                "\"CHANGE\" INTEGER," + // 14: change
                "\"OUT_NO\" TEXT," + // 15: outNo
                "\"STATUS\" INTEGER," + // 16: status
                "\"RELATED\" INTEGER," + // 17: related
                "\"DEVICE_ID\" TEXT," + // 18: deviceID
                "\"REMARK\" TEXT," + // 19: remark
                "\"CREATE_TIME\" INTEGER," + // 20: createTime
                "\"PAY_TIME\" INTEGER," + // 21: payTime
                "\"UPDATE_TIME\" INTEGER," + // 22: updateTime
                "\"OPERATOR_ID\" INTEGER," + // 23: operatorID
                "\"UPLOADED\" INTEGER);"); // 24: uploaded
        // Unique index on SOURCE_ORDER_NO, so inserting a second row with a non-null source order
        // number that is already stored fails with a constraint error. SQLite treats NULLs as
        // distinct in unique indexes, so any number of rows may leave this column null.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_PAY_INFO_SOURCE_ORDER_NO ON PAY_INFO" +
                " (\"SOURCE_ORDER_NO\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // The index created in createTable belongs to this table, so SQLite removes it along with
        // the table; with ifExists false, dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAY_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Used with greenDAO's Database abstraction; it has to stay identical to the SQLiteStatement
     * overload below, which writes the same 25 fields into the same slots. Each field is bound to
     * the slot equal to its Property ordinal plus one, and Integer fields are widened through
     * bindLong.
     */
    @Override
    protected final void bindValues(DatabaseStatement statement, PayInfo entity) {
        // greenDAO reuses prepared statements across entities, and null fields below are skipped
        // rather than bound. Clearing first makes every skipped slot read as SQL NULL. For
        // example, if the previous entity had money 500 and this one has null money, slot 14 would
        // still carry 500 without this call.
        statement.clearBindings();
 
        // A null id leaves slot 1 unbound (NULL), so on insert the AUTOINCREMENT primary key
        // assigns a new value; a non-null id writes that exact key.
        Long id = entity.getId();
        if (id != null) {
            statement.bindLong(1, id);
        }
 
        Long bid = entity.getBid();
        if (bid != null) {
            statement.bindLong(2, bid);
        }
 
        Long shopId = entity.getShopId();
        if (shopId != null) {
            statement.bindLong(3, shopId);
        }
 
        String sourceOrderNo = entity.getSourceOrderNo();
        if (sourceOrderNo != null) {
            statement.bindString(4, sourceOrderNo);
        }
 
        Integer sourceOrderType = entity.getSourceOrderType();
        if (sourceOrderType != null) {
            statement.bindLong(5, sourceOrderType);
        }
 
        Long bankAccountID = entity.getBankAccountID();
        if (bankAccountID != null) {
            statement.bindLong(6, bankAccountID);
        }
 
        String cardNo = entity.getCardNo();
        if (cardNo != null) {
            statement.bindString(7, cardNo);
        }
 
        Long buyerID = entity.getBuyerID();
        if (buyerID != null) {
            statement.bindLong(8, buyerID);
        }
 
        String failReason = entity.getFailReason();
        if (failReason != null) {
            statement.bindString(9, failReason);
        }
 
        Integer channel = entity.getChannel();
        if (channel != null) {
            statement.bindLong(10, channel);
        }
 
        String code = entity.getCode();
        if (code != null) {
            statement.bindString(11, code);
        }
 
        String seq = entity.getSeq();
        if (seq != null) {
            statement.bindString(12, seq);
        }
 
        String resultInfo = entity.getResultInfo();
        if (resultInfo != null) {
            statement.bindString(13, resultInfo);
        }
 
        Long money = entity.getMoney();
        if (money != null) {
            statement.bindLong(14, money);
        }
 
        Long change = entity.getChange();
        if (change != null) {
            statement.bindLong(15, change);
        }
 
        String outNo = entity.getOutNo();
        if (outNo != null) {
            statement.bindString(16, outNo);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            statement.bindLong(17, status);
        }
 
        Integer related = entity.getRelated();
        if (related != null) {
            statement.bindLong(18, related);
        }
 
        String deviceID = entity.getDeviceID();
        if (deviceID != null) {
            statement.bindString(19, deviceID);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            statement.bindString(20, remark);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            statement.bindLong(21, createTime);
        }
 
        Long payTime = entity.getPayTime();
        if (payTime != null) {
            statement.bindLong(22, payTime);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            statement.bindLong(23, updateTime);
        }
 
        Long operatorID = entity.getOperatorID();
        if (operatorID != null) {
            statement.bindLong(24, operatorID);
        }
 
        Integer uploaded = entity.getUploaded();
        if (uploaded != null) {
            statement.bindLong(25, uploaded);
        }
    }

    /**
     * Overload for raw Android SQLiteStatement; keep the slot numbers and null handling in step
     * with the DatabaseStatement version above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PayInfo entity) {
        // Same reason as the other overload: without clearing, null fields would inherit values
        // bound for the previously written entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long bid = entity.getBid();
        if (bid != null) {
            stmt.bindLong(2, bid);
        }
 
        Long shopId = entity.getShopId();
        if (shopId != null) {
            stmt.bindLong(3, shopId);
        }
 
        String sourceOrderNo = entity.getSourceOrderNo();
        if (sourceOrderNo != null) {
            stmt.bindString(4, sourceOrderNo);
        }
 
        Integer sourceOrderType = entity.getSourceOrderType();
        if (sourceOrderType != null) {
            stmt.bindLong(5, sourceOrderType);
        }
 
        Long bankAccountID = entity.getBankAccountID();
        if (bankAccountID != null) {
            stmt.bindLong(6, bankAccountID);
        }
 
        String cardNo = entity.getCardNo();
        if (cardNo != null) {
            stmt.bindString(7, cardNo);
        }
 
        Long buyerID = entity.getBuyerID();
        if (buyerID != null) {
            stmt.bindLong(8, buyerID);
        }
 
        String failReason = entity.getFailReason();
        if (failReason != null) {
            stmt.bindString(9, failReason);
        }
 
        Integer channel = entity.getChannel();
        if (channel != null) {
            stmt.bindLong(10, channel);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(11, code);
        }
 
        String seq = entity.getSeq();
        if (seq != null) {
            stmt.bindString(12, seq);
        }
 
        String resultInfo = entity.getResultInfo();
        if (resultInfo != null) {
            stmt.bindString(13, resultInfo);
        }
 
        Long money = entity.getMoney();
        if (money != null) {
            stmt.bindLong(14, money);
        }
 
        Long change = entity.getChange();
        if (change != null) {
            stmt.bindLong(15, change);
        }
 
        String outNo = entity.getOutNo();
        if (outNo != null) {
            stmt.bindString(16, outNo);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(17, status);
        }
 
        Integer related = entity.getRelated();
        if (related != null) {
            stmt.bindLong(18, related);
        }
 
        String deviceID = entity.getDeviceID();
        if (deviceID != null) {
            stmt.bindString(19, deviceID);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(20, remark);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(21, createTime);
        }
 
        Long payTime = entity.getPayTime();
        if (payTime != null) {
            stmt.bindLong(22, payTime);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(23, updateTime);
        }
 
        Long operatorID = entity.getOperatorID();
        if (operatorID != null) {
            stmt.bindLong(24, operatorID);
        }
 
        Integer uploaded = entity.getUploaded();
        if (uploaded != null) {
            stmt.bindLong(25, uploaded);
        }
    }

    /**
     * Runs greenDAO's own attach step first and then gives the entity this DAO's session, so each
     * entity loaded or inserted through this DAO holds a reference to the same session.
     */
    @Override
    protected final void attachEntity(PayInfo entity) {
        super.attachEntity(entity);
        entity.attach(session);
    }

    /**
     * The key is the first column of the entity's block in the cursor; a NULL there yields a null
     * key instead of a number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new PayInfo by passing the 25 columns to its constructor in ordinal order, so the
     * constructor's parameter order must match Properties. offset lets the entity's columns start
     * partway into a wider row (offset 5 reads _id from column 5 and uploaded from column 29).
     * Every column is checked with isNull first, so SQL NULL becomes a Java null and never a
     * primitive default.
     */
    @Override
    public PayInfo readEntity(Cursor cursor, int offset) {
        PayInfo entity = new PayInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // bid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // shopId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sourceOrderNo
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // sourceOrderType
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // bankAccountID
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // cardNo
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // buyerID
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // failReason
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // channel
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // code
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // seq
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // resultInfo
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // money
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // change
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // outNo
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // status
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // related
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // deviceID
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // remark
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // createTime
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // payTime
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // updateTime
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // operatorID
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24) // uploaded
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the cursor, including setting to null any
     * field whose column is NULL, using the same offsets as the constructor-based readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, PayInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setShopId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSourceOrderNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSourceOrderType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setBankAccountID(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCardNo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBuyerID(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setFailReason(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setChannel(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setCode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSeq(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setResultInfo(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMoney(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setChange(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setOutNo(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setStatus(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setRelated(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setDeviceID(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setRemark(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCreateTime(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setPayTime(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setUpdateTime(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setOperatorID(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setUploaded(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
     }
    
    /**
     * After an insert, the entity's id is set to the SQLite row id. Because "_id" is declared
     * INTEGER PRIMARY KEY, the rowid and the primary key are the same value.
     */
    @Override
    protected final Long updateKeyAfterInsert(PayInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Null-safe: a null entity gives a null key, as does an entity whose id was never set.
     */
    @Override
    public Long getKey(PayInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Requires a non-null entity, unlike getKey. An entity whose id is null reports no key.
     */
    @Override
    public boolean hasKey(PayInfo entity) {
        return entity.getId() != null;
    }

    /**
     * Tells greenDAO that rows of this table may be changed in place through update calls.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Returns every row whose SOURCE_ORDER_NO and BID both equal the arguments. Because of the
     * unique index on SOURCE_ORDER_NO, at most one row has a given non-null source order number.
     */
    public List<PayInfo> queryBySourceOrderNoAndBid(String sourceOrderNo, Long bid) {
        // Locks the DAO only while checking and building the shared query, so two threads calling
        // this for the first time cannot both build it; later calls take the lock only for the
        // null check.
        synchronized (this) {
            if (sourceOrderQuery == null) {
                QueryBuilder<PayInfo> queryBuilder = queryBuilder();
                // The null in eq is a placeholder; the real value is supplied later as parameter
                // 0. The where calls are ordered so that sourceOrderNo is parameter 0 and bid is
                // parameter 1.
                queryBuilder.where(Properties.sourceOrderNo.eq(null));
                queryBuilder.where(Properties.bid.eq(null));
                sourceOrderQuery = queryBuilder.build();
            }
        }
        // Gives this thread its own instance of the shared query, so setting parameters here
        // cannot overwrite values another thread has set at the same time.
        Query<PayInfo> query = sourceOrderQuery.forCurrentThread();
        // The parameter indices follow the order of the where clauses above; swapping them would
        // compare the order number against BID.
        query.setParameter(0, sourceOrderNo);
        query.setParameter(1, bid);
        return query.list();
    }

}
