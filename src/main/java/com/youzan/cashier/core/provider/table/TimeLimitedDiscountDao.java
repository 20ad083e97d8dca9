/*
 * Maps TimeLimitedDiscount entities to the TIME_LIMITED_DISCOUNT SQLite table for greenDAO and
 * adds a lookup by product. createTable creates the fourteen columns plus a unique index on
 * PRODUCT_ID. The two bindValues methods write an entity into a statement by position, and readKey
 * and the two readEntity methods read it back by the same positions. Each Property ordinal n is
 * therefore statement parameter n+1 and cursor column offset+n. findByProductId lazily builds one
 * shared parameterized query and runs a per-thread copy of it for each call.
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
 * DAO for table "TIME_LIMITED_DISCOUNT".
*/
public class TimeLimitedDiscountDao extends AbstractDao<TimeLimitedDiscount, Long> {

    public static final String TABLENAME = "TIME_LIMITED_DISCOUNT";

    /**
     * Properties of entity TimeLimitedDiscount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Unlike most greenDAO Properties classes, these constants use lower-case field names, so
         * query code refers to them as Properties.productId and similar.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property activityId = new Property(1, Long.class, "activityId", false, "ACTIVITY_ID");
        public final static Property bid = new Property(2, Long.class, "bid", false, "BID");
        public final static Property discountPrice = new Property(3, Long.class, "discountPrice", false, "DISCOUNT_PRICE");
        public final static Property discountType = new Property(4, Integer.class, "discountType", false, "DISCOUNT_TYPE");
        public final static Property discountValue = new Property(5, Long.class, "discountValue", false, "DISCOUNT_VALUE");
        public final static Property endAt = new Property(6, Long.class, "endAt", false, "END_AT");
        public final static Property eraseType = new Property(7, Integer.class, "eraseType", false, "ERASE_TYPE");
        public final static Property productId = new Property(8, Long.class, "productId", false, "PRODUCT_ID");
        public final static Property quota = new Property(9, Integer.class, "quota", false, "QUOTA");
        public final static Property period = new Property(10, String.class, "period", false, "PERIOD");
        public final static Property quotaType = new Property(11, Integer.class, "quotaType", false, "QUOTA_TYPE");
        public final static Property startAt = new Property(12, Long.class, "startAt", false, "START_AT");
        public final static Property tag = new Property(13, String.class, "tag", false, "TAG");
    }

    /**
     * Built on the first call to findByProductId and reused afterwards; it is only assigned inside
     * the synchronized block there.
     */
    private Query<TimeLimitedDiscount> timeLimitedItems_ProductIdQuery;

    /**
     * Schema details come from the DaoConfig, and the session links this DAO to the other DAOs.
     */
    public TimeLimitedDiscountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to both the table and the index statements, so with
        // ifNotExists true, re-running this on an existing schema creates neither and raises no
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order must match the Property ordinals, the bind indices and the read offsets in
        // this class and the TimeLimitedDiscount constructor argument order. A column added in the
        // middle shifts every later position.
        db.execSQL("CREATE TABLE " + constraint + "\"TIME_LIMITED_DISCOUNT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACTIVITY_ID\" INTEGER," + // 1: activityId
                "\"BID\" INTEGER," + // 2: bid
                "\"DISCOUNT_PRICE\" INTEGER," + // 3: discountPrice
                "\"DISCOUNT_TYPE\" INTEGER," + // 4: discountType
                "\"DISCOUNT_VALUE\" INTEGER," + // 5: discountValue
                "\"END_AT\" INTEGER," + // 6: endAt
                "\"ERASE_TYPE\" INTEGER," + // 7: eraseType
                "\"PRODUCT_ID\" INTEGER," + // 8: productId
                "\"QUOTA\" INTEGER," + // 9: quota
                "\"PERIOD\" TEXT," + // 10: period
                "\"QUOTA_TYPE\" INTEGER," + // 11: quotaType
                "\"START_AT\" INTEGER," + // 12: startAt
                "\"TAG\" TEXT);"); // 13: tag
        // The unique index allows at most one row per non-null PRODUCT_ID, so inserting a second
        // discount for the same product fails with a constraint error. SQLite unique indexes still
        // allow many rows whose PRODUCT_ID is NULL.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_TIME_LIMITED_DISCOUNT_PRODUCT_ID ON TIME_LIMITED_DISCOUNT" +
                " (\"PRODUCT_ID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also drops the PRODUCT_ID index created with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIME_LIMITED_DISCOUNT\"";
        db.execSQL(sql);
    }

    /**
     * All parameters are cleared to NULL first, and a field is bound only when it is non-null, so
     * a null field becomes SQL NULL and no value carries over from an earlier use of a reused
     * statement. Integer fields are bound with bindLong by widening; for example, a discountType
     * of 1 is stored as the integer 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TimeLimitedDiscount entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // When id is null, parameter 1 stays NULL and the autoincrement key assigns a new _id
            // on insert.
            stmt.bindLong(1, id);
        }

        Long activityId = entity.getActivityId();
        if (activityId != null) {
            stmt.bindLong(2, activityId);
        }

        Long bid = entity.getBid();
        if (bid != null) {
            stmt.bindLong(3, bid);
        }

        Long discountPrice = entity.getDiscountPrice();
        if (discountPrice != null) {
            stmt.bindLong(4, discountPrice);
        }

        Integer discountType = entity.getDiscountType();
        if (discountType != null) {
            stmt.bindLong(5, discountType);
        }

        Long discountValue = entity.getDiscountValue();
        if (discountValue != null) {
            stmt.bindLong(6, discountValue);
        }

        Long endAt = entity.getEndAt();
        if (endAt != null) {
            stmt.bindLong(7, endAt);
        }

        Integer eraseType = entity.getEraseType();
        if (eraseType != null) {
            stmt.bindLong(8, eraseType);
        }

        Long productId = entity.getProductId();
        if (productId != null) {
            // Binding a productId that another row already has will make an insert fail because of
            // the unique index.
            stmt.bindLong(9, productId);
        }

        Integer quota = entity.getQuota();
        if (quota != null) {
            stmt.bindLong(10, quota);
        }

        String period = entity.getPeriod();
        if (period != null) {
            stmt.bindString(11, period);
        }

        Integer quotaType = entity.getQuotaType();
        if (quotaType != null) {
            stmt.bindLong(12, quotaType);
        }

        Long startAt = entity.getStartAt();
        if (startAt != null) {
            stmt.bindLong(13, startAt);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(14, tag);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the raw Android statement; both must
     * stay identical when columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TimeLimitedDiscount entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long activityId = entity.getActivityId();
        if (activityId != null) {
            stmt.bindLong(2, activityId);
        }

        Long bid = entity.getBid();
        if (bid != null) {
            stmt.bindLong(3, bid);
        }

        Long discountPrice = entity.getDiscountPrice();
        if (discountPrice != null) {
            stmt.bindLong(4, discountPrice);
        }

        Integer discountType = entity.getDiscountType();
        if (discountType != null) {
            stmt.bindLong(5, discountType);
        }

        Long discountValue = entity.getDiscountValue();
        if (discountValue != null) {
            stmt.bindLong(6, discountValue);
        }

        Long endAt = entity.getEndAt();
        if (endAt != null) {
            stmt.bindLong(7, endAt);
        }

        Integer eraseType = entity.getEraseType();
        if (eraseType != null) {
            stmt.bindLong(8, eraseType);
        }

        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(9, productId);
        }

        Integer quota = entity.getQuota();
        if (quota != null) {
            stmt.bindLong(10, quota);
        }

        String period = entity.getPeriod();
        if (period != null) {
            stmt.bindString(11, period);
        }

        Integer quotaType = entity.getQuotaType();
        if (quotaType != null) {
            stmt.bindLong(12, quotaType);
        }

        Long startAt = entity.getStartAt();
        if (startAt != null) {
            stmt.bindLong(13, startAt);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(14, tag);
        }
    }

    /**
     * The key is the first column of this entity's block, which starts at offset in the cursor
     * row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Every column is checked with isNull first, because Cursor.getLong and getInt return 0 for
     * NULL. Without the check, a missing discountType or eraseType would read as 0, which
     * computeDiscountedPrice treats differently from null.
     */
    @Override
    public TimeLimitedDiscount readEntity(Cursor cursor, int offset) {
        TimeLimitedDiscount entity = new TimeLimitedDiscount( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // activityId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // bid
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // discountPrice
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // discountType
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // discountValue
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // endAt
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // eraseType
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // productId
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // quota
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // period
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // quotaType
                cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // startAt
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // tag
        );
        return entity;
    }

    /**
     * Refreshes an existing instance through its setters, using the same offsets as the
     * constructing readEntity above.
     */
    @Override
    public void readEntity(Cursor cursor, TimeLimitedDiscount entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setActivityId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setBid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDiscountPrice(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setDiscountType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDiscountValue(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setEndAt(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setEraseType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setProductId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setQuota(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setPeriod(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setQuotaType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setStartAt(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setTag(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    /**
     * After an insert, the SQLite rowid is the INTEGER PRIMARY KEY _id, so it becomes the entity's
     * id and its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(TimeLimitedDiscount entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity gives a null key instead of an exception.
     */
    @Override
    public Long getKey(TimeLimitedDiscount entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A non-null id marks the entity as already stored. A null entity throws here, unlike in
     * getKey.
     */
    @Override
    public boolean hasKey(TimeLimitedDiscount entity) {
        return entity.getId() != null;
    }

    /**
     * Lists the discounts of the given product; the query is built once and reused.
     */
    public List<TimeLimitedDiscount> findByProductId(Long productId) {
        // The lock on this DAO makes sure concurrent first calls build only one shared query; it
        // is released before the query runs.
        synchronized (this) {
            if (timeLimitedItems_ProductIdQuery == null) {
                QueryBuilder<TimeLimitedDiscount> queryBuilder = queryBuilder();
                // eq(null) only reserves the single parameter slot, index 0, which is filled with
                // the real product id on each call.
                queryBuilder.where(Properties.productId.eq(null));
                timeLimitedItems_ProductIdQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance owned by the calling thread, so setting the
        // parameter here cannot affect a lookup running on another thread.
        Query<TimeLimitedDiscount> query = timeLimitedItems_ProductIdQuery.forCurrentThread();
        // If productId is null, the condition compares with NULL through "=" and SQL matches no
        // rows, so the list is empty.
        query.setParameter(0, productId);
        // Because of the unique index, the list holds at most one discount for a non-null product
        // id.
        return query.list();
    }

    /**
     * Returning true allows the base class to change instances in place, such as assigning the
     * generated key after insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
