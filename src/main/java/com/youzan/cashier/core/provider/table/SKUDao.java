/*
 * Maps SKU entities to the SQLite table named SKU for greenDAO's AbstractDao. It creates and drops
 * the table, turns cursor rows into SKU objects, binds SKU fields into insert and update
 * statements, and runs a cached query for all SKUs with a given productId. Three places must agree
 * on one column order: the Properties ordinals, the column list in createTable, and the offsets in
 * the readEntity and bindValues methods, where a statement's parameter index is the ordinal plus
 * one. Entities loaded through this DAO get the DaoSession attached so that their lazy product
 * lookup can run.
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

public class SKUDao extends AbstractDao<SKU, Long> {

    public static final String TABLENAME = "SKU";

    /**
     * Session handed to every entity in attachEntity; SKU.getProducts needs it.
     */
    private DaoSession daoSession;

    /**
     * Properties of entity SKU.
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal: it is the cursor offset, and the ordinal plus one is
         * the bind index. Only id is the primary key, and it maps to the _id column.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");

        public final static Property productSkuId = new Property(1, Long.class, "productSkuId", false, "PRODUCT_SKU_ID");

        public final static Property productId = new Property(2, Long.class, "productId", false, "PRODUCT_ID");

        public final static Property bid = new Property(3, Long.class, "bid", false, "BID");

        public final static Property skuNo = new Property(4, String.class, "skuNo", false, "SKU_NO");

        public final static Property batchSkuNo = new Property(5, String.class, "batchSkuNo", false, "BATCH_SKU_NO");

        public final static Property referencePrice = new Property(6, Long.class, "referencePrice", false, "REFERENCE_PRICE");

        public final static Property price = new Property(7, Long.class, "price", false, "PRICE");

        public final static Property avgPurchasePrice =
                new Property(8, Long.class, "avgPurchasePrice", false, "AVG_PURCHASE_PRICE");

        public final static Property snId1 = new Property(9, Long.class, "snId1", false, "SN_ID1");

        public final static Property snId2 = new Property(10, Long.class, "snId2", false, "SN_ID2");

        public final static Property snId3 = new Property(11, Long.class, "snId3", false, "SN_ID3");

        public final static Property snId4 = new Property(12, Long.class, "snId4", false, "SN_ID4");

        public final static Property snId5 = new Property(13, Long.class, "snId5", false, "SN_ID5");

        public final static Property specifications =
                new Property(14, String.class, "specifications", false, "SPECIFICATIONS");

        public final static Property status = new Property(15, Integer.class, "status", false, "STATUS");

        public final static Property createTime = new Property(16, Long.class, "createTime", false, "CREATE_TIME");

        public final static Property updateTime = new Property(17, Long.class, "updateTime", false, "UPDATE_TIME");
    }

    /**
     * Built once, on first use by queryByProductId, and reused afterwards; this DAO's monitor
     * guards its creation.
     */
    private Query<SKU> productIdQuery;

    /**
     * Keeps the session locally as well as passing it to AbstractDao, so attachEntity can give it
     * to entities.
     */
    public SKUDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table.  */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the same prefix applies to both the table and the unique index,
        // so calling createTable again on an existing schema does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a null id on insert lets SQLite assign the
        // key. The unique index on PRODUCT_SKU_ID makes an insert fail when another row already
        // has the same non-null productSkuId.
        db.execSQL("CREATE TABLE " + constraint + "\""
                + TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PRODUCT_SKU_ID\" INTEGER," + // 1: productSkuId
                "\"PRODUCT_ID\" INTEGER," + // 2: productId
                "\"BID\" INTEGER," + // 3: bid
                "\"SKU_NO\" TEXT," + // 4: skuNo
                "\"BATCH_SKU_NO\" TEXT," + // 5: batchSkuNo
                "\"REFERENCE_PRICE\" INTEGER," + // 6: referencePrice
                "\"PRICE\" INTEGER," + // 7: price
                "\"AVG_PURCHASE_PRICE\" INTEGER," + // 8: avgPurchasePrice
                "\"SN_ID1\" INTEGER," + // 9: snId1
                "\"SN_ID2\" INTEGER," + // 10: snId2
                "\"SN_ID3\" INTEGER," + // 11: snId3
                "\"SN_ID4\" INTEGER," + // 12: snId4
                "\"SN_ID5\" INTEGER," + // 13: snId5
                "\"SPECIFICATIONS\" TEXT," + // 14: specifications
                "\"STATUS\" INTEGER," + // 15: status
                "\"CREATE_TIME\" INTEGER," + // 16: createTime
                "\"UPDATE_TIME\" INTEGER);"); // 17: updateTime
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SKU_PRODUCT_SKU_ID" +
                " ON " + TABLENAME + " (\"PRODUCT_SKU_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row that starts at offset; a NULL there yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    protected final Long updateKeyAfterInsert(SKU entity, long rowId) {
        // Copies the SQLite row id into the entity so the autoincremented key is visible to the
        // caller after insert.
        entity.setId(rowId);
        return rowId;
    }


    /** Queries the SKUs that belong to the given product id. */
    public List<SKU> queryByProductId(Long productId) {
        // Lazy, synchronized creation of the shared Query; the eq(null) value is a placeholder
        // that each call replaces at parameter index 0.
        synchronized (this) {
            if (productIdQuery == null) {
                QueryBuilder<SKU> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.productId.eq(null));
                productIdQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a Query instance tied to the calling thread, so setting the
        // parameter here does not disturb another thread running the same query.
        Query<SKU> query = productIdQuery.forCurrentThread();
        query.setParameter(0, productId);
        // Returns every SKU whose PRODUCT_ID equals the argument; an unmatched productId yields an
        // empty list.
        return query.list();
    }

    public void readEntity(Cursor cursor, SKU entity, int offset) {
        // Refreshes an existing entity in place. Offsets match the Properties ordinals, and a NULL
        // column becomes a null field rather than 0 or an empty string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductSkuId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setProductId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setBid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSkuNo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBatchSkuNo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReferencePrice(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setPrice(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setAvgPurchasePrice(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setSnId1(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setSnId2(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setSnId3(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setSnId4(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setSnId5(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setSpecifications(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStatus(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setCreateTime(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setUpdateTime(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
    }


    protected final void bindValues(SQLiteStatement stmt, SKU entity) {
        // Clearing first matters because the statement is reused: a null field is simply not
        // bound, so without the clear it would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, which lets AUTOINCREMENT assign one on insert.
            stmt.bindLong(1, id);
        }

        Long productSkuId = entity.getProductSkuId();
        if (productSkuId != null) {
            stmt.bindLong(2, productSkuId);
        }

        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(3, productId);
        }

        Long bid = entity.getBid();
        if (bid != null) {
            stmt.bindLong(4, bid);
        }

        String skuNo = entity.getSkuNo();
        if (skuNo != null) {
            stmt.bindString(5, skuNo);
        }

        String batchSkuNo = entity.getBatchSkuNo();
        if (batchSkuNo != null) {
            stmt.bindString(6, batchSkuNo);
        }

        Long referencePrice = entity.getReferencePrice();
        if (referencePrice != null) {
            stmt.bindLong(7, referencePrice);
        }

        Long price = entity.getPrice();
        if (price != null) {
            stmt.bindLong(8, price);
        }

        Long avgPurchasePrice = entity.getAvgPurchasePrice();
        if (avgPurchasePrice != null) {
            stmt.bindLong(9, avgPurchasePrice);
        }

        Long snId1 = entity.getSnId1();
        if (snId1 != null) {
            stmt.bindLong(10, snId1);
        }

        Long snId2 = entity.getSnId2();
        if (snId2 != null) {
            stmt.bindLong(11, snId2);
        }

        Long snId3 = entity.getSnId3();
        if (snId3 != null) {
            stmt.bindLong(12, snId3);
        }

        Long snId4 = entity.getSnId4();
        if (snId4 != null) {
            stmt.bindLong(13, snId4);
        }

        Long snId5 = entity.getSnId5();
        if (snId5 != null) {
            stmt.bindLong(14, snId5);
        }

        String specifications = entity.getSpecifications();
        if (specifications != null) {
            stmt.bindString(15, specifications);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            // status is an Integer but is bound with bindLong; readEntity reads it back with
            // getInt.
            stmt.bindLong(16, status);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(17, createTime);
        }

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(18, updateTime);
        }
    }


    protected final void attachEntity(SKU entity) {
        // Lets AbstractDao do its own attaching first, then gives the entity the session so
        // SKU.getProducts can query.
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    protected final void bindValues(DatabaseStatement stmt, SKU entity) {
        // Same bindings as the SQLiteStatement overload, for greenDAO's DatabaseStatement wrapper;
        // change the two together, or the two statement paths would store different columns.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long productSkuId = entity.getProductSkuId();
        if (productSkuId != null) {
            stmt.bindLong(2, productSkuId);
        }

        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(3, productId);
        }

        Long bid = entity.getBid();
        if (bid != null) {
            stmt.bindLong(4, bid);
        }

        String skuNo = entity.getSkuNo();
        if (skuNo != null) {
            stmt.bindString(5, skuNo);
        }

        String batchSkuNo = entity.getBatchSkuNo();
        if (batchSkuNo != null) {
            stmt.bindString(6, batchSkuNo);
        }

        Long referencePrice = entity.getReferencePrice();
        if (referencePrice != null) {
            stmt.bindLong(7, referencePrice);
        }

        Long price = entity.getPrice();
        if (price != null) {
            stmt.bindLong(8, price);
        }

        Long avgPurchasePrice = entity.getAvgPurchasePrice();
        if (avgPurchasePrice != null) {
            stmt.bindLong(9, avgPurchasePrice);
        }

        Long snId1 = entity.getSnId1();
        if (snId1 != null) {
            stmt.bindLong(10, snId1);
        }

        Long snId2 = entity.getSnId2();
        if (snId2 != null) {
            stmt.bindLong(11, snId2);
        }

        Long snId3 = entity.getSnId3();
        if (snId3 != null) {
            stmt.bindLong(12, snId3);
        }

        Long snId4 = entity.getSnId4();
        if (snId4 != null) {
            stmt.bindLong(13, snId4);
        }

        Long snId5 = entity.getSnId5();
        if (snId5 != null) {
            stmt.bindLong(14, snId5);
        }

        String specifications = entity.getSpecifications();
        if (specifications != null) {
            stmt.bindString(15, specifications);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(16, status);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(17, createTime);
        }

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(18, updateTime);
        }
    }


    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that SKU rows may be updated in place.
        return true;
    }


    public SKU readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity through the full SKU constructor. Its argument order must match
        // the cursor offsets; for example, offset 14 is specifications and offset 15 is status,
        // read with getInt.
        SKU entity = new SKU(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // productSkuId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // productId
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // bid
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // skuNo
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // batchSkuNo
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // referencePrice
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // price
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // avgPurchasePrice
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // snId1
                cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // snId2
                cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // snId3
                cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // snId4
                cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // snId5
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // specifications
                cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // status
                cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // createTime
                cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17) // updateTime
        );
        return entity;
    }


    public Long getKey(SKU entity) {
        // Both a null entity and an entity not yet inserted give a null key.
        return null != entity ? entity.getId() : null;
    }




    public boolean hasKey(SKU entity) {
        // True when id is non-null, which readEntity and updateKeyAfterInsert both ensure for
        // stored rows.
        return entity.getId() != null;
    }


}
