/*
 * Stores ReturnOrder entities in the SQLite table RETURN_ORDER through greenDAO's AbstractDao,
 * keyed by the Long rowId. Properties fixes each column's ordinal. The two bindValues methods
 * write entity fields to statement position ordinal + 1, and the readEntity methods read cursor
 * column offset + ordinal, so all three must keep the same order. createTable and dropTable manage
 * the schema, including unique indexes on ORDER_NO and SOURCE_ORDER_NO. attachEntity hands this
 * DAO's session to each entity it attaches, which lets the entity load related Account rows.
 * findByOrderNoAndBid compiles one parameterized query lazily and reuses it for later calls.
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

public class ReturnOrderDao extends AbstractDao<ReturnOrder, Long> {

    /**
     * Kept so that attachEntity can pass it to every entity, enabling
     * ReturnOrder.getBankAccountList.
     */
    private DaoSession session;
    public static final String TABLENAME = "RETURN_ORDER";

    /**
     * Compiled once, on the first findByOrderNoAndBid call, and guarded by this DAO's monitor
     * while it is built.
     */
    private Query<ReturnOrder> findByOrderNoQuery;

    /**
     * Each Property's first argument is its column ordinal: the cursor column at offset + ordinal
     * and the statement bind position ordinal + 1, since SQLite bind indexes start at 1.
     */
    public static class Properties {
        /**
         * The only column flagged as primary key; it holds the entity's rowId.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bid = new Property(1, Long.class, "bid", false, "BID");
        public final static Property ShopId = new Property(2, Long.class, "shopId", false, "SHOP_ID");
        public final static Property OperatorID = new Property(3, Long.class, "operatorID", false, "OPERATOR_ID");
        public final static Property OrderNo = new Property(4, String.class, "orderNo", false, "ORDER_NO");
        public final static Property Type = new Property(5, Integer.class, "type", false, "TYPE");
        public final static Property ReturnType = new Property(6, Integer.class, "returnType", false, "RETURN_TYPE");
        public final static Property RefundType = new Property(7, Integer.class, "refundType", false, "REFUND_TYPE");
        public final static Property Reason = new Property(8, String.class, "reason", false, "REASON");
        public final static Property Remark = new Property(9, String.class, "remark", false, "REMARK");
        public final static Property MemberCardNo = new Property(10, String.class, "memberCardNo", false, "MEMBER_CARD_NO");
        /**
         * Ordinal 11 links this column to ReturnOrder.impairmentAmount in both the bind and read
         * code.
         */
        public final static Property ImpairmenAmount = new Property(11, Long.class, "impairmenAmount", false, "IMPAIRMEN_AMOUNT");
        public final static Property ReturnPoints = new Property(12, Integer.class, "returnPoints", false, "RETURN_POINTS");
        public final static Property RefundAmount = new Property(13, Long.class, "refundAmount", false, "REFUND_AMOUNT");
        public final static Property BankAccountID = new Property(14, Long.class, "bankAccountID", false, "BANK_ACCOUNT_ID");
        public final static Property SourceOrderNo = new Property(15, String.class, "sourceOrderNo", false, "SOURCE_ORDER_NO");
        public final static Property ProductTypeNum = new Property(16, Integer.class, "productTypeNum", false, "PRODUCT_TYPE_NUM");
        public final static Property RefundStatus = new Property(17, Integer.class, "refundStatus", false, "REFUND_STATUS");
        public final static Property ProductStatus = new Property(18, Integer.class, "productStatus", false, "PRODUCT_STATUS");
        public final static Property CreateTime = new Property(19, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property RefundTime = new Property(20, Long.class, "refundTime", false, "REFUND_TIME");
        public final static Property StorageTime = new Property(21, Long.class, "storageTime", false, "STORAGE_TIME");
        public final static Property UpdateTime = new Property(22, Long.class, "updateTime", false, "UPDATE_TIME");
    }

    public ReturnOrderDao(DaoConfig config, DaoSession daoSession) {
        // The session is passed to the superclass and also kept here for attachEntity.
        super(config, daoSession);
        this.session = daoSession;
    }
    
    /**
     * With ifNotExists true, "IF NOT EXISTS " is added to the table statement and to both index
     * statements, so calling it on an existing schema does not fail; with false, a second call
     * fails on the existing table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY AUTOINCREMENT makes SQLite generate "_id" when it is bound as NULL;
        // every other column has no NOT NULL constraint, matching the null-skipping bind code.
        db.execSQL("CREATE TABLE " + constraint + "\"RETURN_ORDER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BID\" INTEGER," + // 1: bid
                "\"SHOP_ID\" INTEGER," + // 2: shopId
                "\"OPERATOR_ID\" INTEGER," + // 3: operatorID
                "\"ORDER_NO\" TEXT," + // 4: orderNo
                "\"TYPE\" INTEGER," + // 5: type
                "\"RETURN_TYPE\" INTEGER," + // 6: returnType
                "\"REFUND_TYPE\" INTEGER," + // 7: refundType
                "\"REASON\" TEXT," + // 8: reason
                "\"REMARK\" TEXT," + // 9: remark
                "\"MEMBER_CARD_NO\" TEXT," + // 10: memberCardNo
                "\"IMPAIRMEN_AMOUNT\" INTEGER," + // 11: impairmenAmount
                "\"RETURN_POINTS\" INTEGER," + // 12: returnPoints
                "\"REFUND_AMOUNT\" INTEGER," + // 13: refundAmount
                "\"BANK_ACCOUNT_ID\" INTEGER," + // 14: bankAccountID
                "\"SOURCE_ORDER_NO\" TEXT," + // 15: sourceOrderNo
                "\"PRODUCT_TYPE_NUM\" INTEGER," + // 16: productTypeNum
                "\"REFUND_STATUS\" INTEGER," + // 17: refundStatus
                "\"PRODUCT_STATUS\" INTEGER," + // 18: productStatus
                "\"CREATE_TIME\" INTEGER," + // 19: createTime
                "\"REFUND_TIME\" INTEGER," + // 20: refundTime
                "\"STORAGE_TIME\" INTEGER," + // 21: storageTime
                "\"UPDATE_TIME\" INTEGER);"); // 22: updateTime
        // A unique index, so inserting a second row with the same non-null ORDER_NO fails with a
        // constraint error; SQLite still allows several rows whose ORDER_NO is NULL.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_RETURN_ORDER_ORDER_NO " +
                "ON RETURN_ORDER" +
                " (\"ORDER_NO\" ASC);");
        // The same uniqueness rule applies to SOURCE_ORDER_NO, so two return orders cannot share
        // one non-null source order number.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_RETURN_ORDER_SOURCE_ORDER_NO " +
                "ON RETURN_ORDER" +
                " (\"SOURCE_ORDER_NO\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the table's indexes along with it, so no separate index drop is needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RETURN_ORDER\"";
        db.execSQL(sql);
    }
    
    /**
     * Binds entity fields in column order for greenDAO's Database statements; a parameter whose
     * field is null is left unbound, which SQLite treats as NULL.
     */
    protected final void bindValues(DatabaseStatement stmt, ReturnOrder entity) {
        // Clearing first matters because statements are reused: without it, a null field would
        // keep the value bound for the previous entity.
        stmt.clearBindings();
 
        // A null rowId stays unbound, so on insert SQLite assigns the next id, which
        // updateKeyAfterInsert then copies back.
        Long id = entity.getRowId();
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
 
        Long operatorID = entity.getOperatorId();
        if (operatorID != null) {
            stmt.bindLong(4, operatorID);
        }
 
        // String columns use bindString; orderNo has ordinal 4, so it goes to position 5.
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(5, orderNo);
        }
 
        // Integer fields are widened to long for bindLong; SQLite stores them in the INTEGER
        // column as is.
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(6, type);
        }
 
        Integer returnType = entity.getReturnType();
        if (returnType != null) {
            stmt.bindLong(7, returnType);
        }
 
        Integer refundType = entity.getRefundType();
        if (refundType != null) {
            stmt.bindLong(8, refundType);
        }
 
        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(9, reason);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(10, remark);
        }
 
        String memberCardNo = entity.getMemberCardNo();
        if (memberCardNo != null) {
            stmt.bindString(11, memberCardNo);
        }
 
        // Ordinal 11 gives position 12, the IMPAIRMEN_AMOUNT column.
        Long impairmenAmount = entity.getImpairmentAmount();
        if (impairmenAmount != null) {
            stmt.bindLong(12, impairmenAmount);
        }
 
        Integer returnPoints = entity.getReturnPoints();
        if (returnPoints != null) {
            stmt.bindLong(13, returnPoints);
        }
 
        Long refundAmount = entity.getRefundAmount();
        if (refundAmount != null) {
            stmt.bindLong(14, refundAmount);
        }
 
        Long bankAccountID = entity.getBankAccountId();
        if (bankAccountID != null) {
            stmt.bindLong(15, bankAccountID);
        }
 
        String sourceOrderNo = entity.getSourceOrderNo();
        if (sourceOrderNo != null) {
            stmt.bindString(16, sourceOrderNo);
        }
 
        Integer productTypeNum = entity.getProductTypeNum();
        if (productTypeNum != null) {
            stmt.bindLong(17, productTypeNum);
        }
 
        Integer refundStatus = entity.getRefundStatus();
        if (refundStatus != null) {
            stmt.bindLong(18, refundStatus);
        }
 
        Integer productStatus = entity.getProductStatus();
        if (productStatus != null) {
            stmt.bindLong(19, productStatus);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(20, createTime);
        }
 
        Long refundTime = entity.getRefundTime();
        if (refundTime != null) {
            stmt.bindLong(21, refundTime);
        }
 
        Long storageTime = entity.getStorageTime();
        if (storageTime != null) {
            stmt.bindLong(22, storageTime);
        }
 
        // The last column: ordinal 22 gives position 23, matching the 23 columns created by
        // createTable.
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(23, updateTime);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement; the
     * positions must stay identical in both.
     */
    protected final void bindValues(SQLiteStatement stmt, ReturnOrder entity) {
        // Clearing first keeps null fields from inheriting earlier values on the reused statement.
        stmt.clearBindings();
 
        Long id = entity.getRowId();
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
 
        Long operatorID = entity.getOperatorId();
        if (operatorID != null) {
            stmt.bindLong(4, operatorID);
        }
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(5, orderNo);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(6, type);
        }
 
        Integer returnType = entity.getReturnType();
        if (returnType != null) {
            stmt.bindLong(7, returnType);
        }
 
        Integer refundType = entity.getRefundType();
        if (refundType != null) {
            stmt.bindLong(8, refundType);
        }
 
        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(9, reason);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(10, remark);
        }
 
        String memberCardNo = entity.getMemberCardNo();
        if (memberCardNo != null) {
            stmt.bindString(11, memberCardNo);
        }
 
        Long impairmenAmount = entity.getImpairmentAmount();
        if (impairmenAmount != null) {
            stmt.bindLong(12, impairmenAmount);
        }
 
        Integer returnPoints = entity.getReturnPoints();
        if (returnPoints != null) {
            stmt.bindLong(13, returnPoints);
        }
 
        Long refundAmount = entity.getRefundAmount();
        if (refundAmount != null) {
            stmt.bindLong(14, refundAmount);
        }
 
        Long bankAccountID = entity.getBankAccountId();
        if (bankAccountID != null) {
            stmt.bindLong(15, bankAccountID);
        }
 
        String sourceOrderNo = entity.getSourceOrderNo();
        if (sourceOrderNo != null) {
            stmt.bindString(16, sourceOrderNo);
        }
 
        Integer productTypeNum = entity.getProductTypeNum();
        if (productTypeNum != null) {
            stmt.bindLong(17, productTypeNum);
        }
 
        Integer refundStatus = entity.getRefundStatus();
        if (refundStatus != null) {
            stmt.bindLong(18, refundStatus);
        }
 
        Integer productStatus = entity.getProductStatus();
        if (productStatus != null) {
            stmt.bindLong(19, productStatus);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(20, createTime);
        }
 
        Long refundTime = entity.getRefundTime();
        if (refundTime != null) {
            stmt.bindLong(21, refundTime);
        }
 
        Long storageTime = entity.getStorageTime();
        if (storageTime != null) {
            stmt.bindLong(22, storageTime);
        }

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(23, updateTime);
        }
    }

    /**
     * After the superclass step, the entity receives this DAO's session, so its lazy Account
     * lookup can run instead of throwing.
     */
    protected final void attachEntity(ReturnOrder entity) {
        super.attachEntity(entity);
        entity.attachDao(session);
    }

    /**
     * The key is the first entity column; a SQL NULL gives a null key rather than 0.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the columns starting at offset, so the same code works when the
     * entity's columns sit later in a joined row: with offset 5, id comes from column 5 and
     * updateTime from column 27.
     */
    public ReturnOrder readEntity(Cursor cursor, int offset) {
        ReturnOrder entity = new ReturnOrder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // bid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // shopId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // operatorID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // orderNo
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // returnType
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // refundType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // reason
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // remark
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // memberCardNo
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // impairmenAmount
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // returnPoints
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // refundAmount
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // bankAccountID
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // sourceOrderNo
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // productTypeNum
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // refundStatus
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // productStatus
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // createTime
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // refundTime
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // storageTime
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22) // updateTime
        );
        // The returned entity has no session yet; attaching it is left to the caller path that
        // calls attachEntity.
        return entity;
    }
    
    /**
     * Refreshes an existing entity in place, overwriting every column field including rowId; the
     * cached bankAccounts list is left untouched.
     */
    public void readEntity(Cursor cursor, ReturnOrder entity, int offset) {
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setShopId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setOperatorId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setOrderNo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setReturnType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setRefundType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setReason(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRemark(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMemberCardNo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setImpairmentAmount(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setReturnPoints(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setRefundAmount(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setBankAccountId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setSourceOrderNo(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setProductTypeNum(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setRefundStatus(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setProductStatus(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setCreateTime(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setRefundTime(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setStorageTime(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setUpdateTime(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
     }
    
    /**
     * Copies the id produced by the insert into the entity and returns it as the key; for example,
     * a returned row id of 42 sets rowId to 42 and yields key 42.
     */
    protected final Long updateKeyAfterInsert(ReturnOrder entity, long rowId) {
        entity.setRowId(rowId);
        return rowId;
    }
    
    /**
     * Accepts a null entity and returns null for it; an unsaved entity also yields null.
     */
    public Long getKey(ReturnOrder entity) {
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this needs a non-null entity, since it calls getRowId directly.
     */
    public boolean hasKey(ReturnOrder entity) {
        return entity.getRowId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO update operations for this entity type.
        return true;
    }
    
    /**
     * Returns every row whose ORDER_NO and BID equal the arguments; because of the unique ORDER_NO
     * index, a non-null orderNo matches at most one row.
     */
    public List<ReturnOrder> findByOrderNoAndBid(String orderNo, Long bid){
        // Only the lazy build is locked; running the query needs no lock because each thread gets
        // its own query instance below.
        synchronized (this) {
            if (findByOrderNoQuery == null) {
                QueryBuilder<ReturnOrder> queryBuilder = queryBuilder();
                // eq(null) creates placeholder parameter 0; the where calls fix the order, so
                // orderNo is parameter 0 and bid is parameter 1.
                queryBuilder.where(Properties.OrderNo.eq(null));
                queryBuilder.where(Properties.Bid.eq(null));
                findByOrderNoQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns an instance owned by the calling thread, so the parameters set
        // next do not interfere with concurrent callers.
        Query<ReturnOrder> query = findByOrderNoQuery.forCurrentThread();
        query.setParameter(0, orderNo);
        query.setParameter(1, bid);
        // list() runs the query and loads every matching row.
        return query.list();
    }










}
