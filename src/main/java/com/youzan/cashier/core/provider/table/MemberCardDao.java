/*
 * Maps MemberCard objects to rows of the SQLite table MEMBER_CARD through greenDAO's AbstractDao,
 * which calls back into the methods here whenever it writes or reads a row. Four places describe
 * the same 31 columns in the same order, so a column added, removed or moved must be changed in
 * every one of them: the Properties ordinals, the column list in createTable, the 1-based bind
 * positions in both bindValues overloads, and the cursor offsets in both readEntity methods.
 * Writes go from the entity through bindValues into a reused statement. Reads go from a cursor
 * through readKey or readEntity back into an entity. After an insert, the base class passes the
 * new rowid to updateKeyAfterInsert, which stores it as the entity's id.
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
 * DAO for table "MEMBER_CARD".
 */
public class MemberCardDao extends AbstractDao<MemberCard, Long> {

    /**
     * Unquoted table name; createTable and dropTable spell out the quoted form themselves, so
     * renaming the table means changing all three.
     */
    public static final String TABLENAME = "MEMBER_CARD";

    /**
     * Properties of entity MemberCard.
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is the only property flagged as primary key (fourth argument true). Its column is
         * "_id" rather than an upper-case name, and its ordinal 0 is the cursor offset that
         * readKey uses.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The first argument of each Property is its ordinal, equal to its column position in
         * createTable and to its offset in readEntity; the bind position in bindValues is that
         * ordinal plus one. For example, cardId is ordinal 1, read at offset + 1 and bound at
         * index 2.
         */
        public final static Property cardId = new Property(1, Long.class, "cardId", false, "CARD_ID");
        public final static Property bid = new Property(2, String.class, "bid", false, "BID");
        public final static Property cardAlias = new Property(3, String.class, "cardAlias", false, "CARD_ALIAS");
        /**
         * The column name DESC is an SQL keyword, which is why createTable double-quotes every
         * identifier.
         */
        public final static Property desc = new Property(4, String.class, "desc", false, "DESC");
        /**
         * Integer-typed properties map to INTEGER columns; they are written with bindLong,
         * widening to long, and read back with getInt.
         */
        public final static Property isNeedActivate = new Property(5, Integer.class, "isNeedActivate", false, "IS_NEED_ACTIVATE");
        public final static Property isAvailable = new Property(6, Integer.class, "isAvailable", false, "IS_AVAILABLE");
        public final static Property name = new Property(7, String.class, "name", false, "NAME");
        public final static Property grantType = new Property(8, Integer.class, "grantType", false, "GRANT_TYPE");
        public final static Property termsShowText = new Property(9, String.class, "termsShowText", false, "TERMS_SHOW_TEXT");
        public final static Property termDays = new Property(10, Integer.class, "termDays", false, "TERM_DAYS");
        public final static Property level = new Property(11, Integer.class, "level", false, "LEVEL");
        public final static Property memberCount = new Property(12, Integer.class, "memberCount", false, "MEMBER_COUNT");
        public final static Property valid = new Property(13, Integer.class, "valid", false, "VALID");
        public final static Property state = new Property(14, Integer.class, "state", false, "STATE");
        public final static Property termType = new Property(15, Integer.class, "termType", false, "TERM_TYPE");
        /**
         * Long-typed properties such as this one also use INTEGER columns but are read with
         * getLong, so values outside the int range survive the round trip.
         */
        public final static Property termToCardId = new Property(16, Long.class, "termToCardId", false, "TERM_TO_CARD_ID");
        public final static Property termEndAt = new Property(17, Long.class, "termEndAt", false, "TERM_END_AT");
        public final static Property termStartAt = new Property(18, Long.class, "termStartAt", false, "TERM_START_AT");
        public final static Property isSyncWeixin = new Property(19, Integer.class, "isSyncWeixin", false, "IS_SYNC_WEIXIN");
        public final static Property servicePhone = new Property(20, String.class, "servicePhone", false, "SERVICE_PHONE");
        public final static Property colorCode = new Property(21, String.class, "colorCode", false, "COLOR_CODE");
        public final static Property coverUrl = new Property(22, String.class, "coverUrl", false, "COVER_URL");
        public final static Property isAllowShare = new Property(23, Integer.class, "isAllowShare", false, "IS_ALLOW_SHARE");
        public final static Property activationCondition = new Property(24, String.class, "activationCondition", false, "ACTIVATION_CONDITION");
        public final static Property termToCardName = new Property(25, String.class, "termToCardName", false, "TERM_TO_CARD_NAME");
        public final static Property rights = new Property(26, String.class, "rights", false, "RIGHTS");
        public final static Property grantCondition = new Property(27, String.class, "grantCondition", false, "GRANT_CONDITION");
        public final static Property detail = new Property(28, String.class, "detail", false, "DETAIL");
        public final static Property takeUrl = new Property(29, String.class, "takeUrl", false, "TAKE_URL");
        /**
         * This is the last ordinal, 30, which makes 31 columns with id; bind index 31 is therefore
         * the highest any bindValues uses.
         */
        public final static Property createdAt = new Property(30, Long.class, "createdAt", false, "CREATED_AT");
    }


    /**
     * Both arguments go straight to AbstractDao: the config carries this table's metadata and
     * statements, and the session is the one that owns this DAO.
     */
    public MemberCardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "MEMBER_CARD"
        // (...), so calling it on an existing table does nothing; with false, execSQL fails if the
        // table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every identifier is double-quoted, which lets a column be named DESC. _id is INTEGER
        // PRIMARY KEY AUTOINCREMENT, so it aliases the SQLite rowid, a NULL bound to it receives a
        // fresh value, and the ids of deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"MEMBER_CARD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CARD_ID\" INTEGER," + // 1: cardId
                "\"BID\" TEXT," + // 2: bid
                "\"CARD_ALIAS\" TEXT," + // 3: cardAlias
                "\"DESC\" TEXT," + // 4: desc
                "\"IS_NEED_ACTIVATE\" INTEGER," + // 5: isNeedActivate
                "\"IS_AVAILABLE\" INTEGER," + // 6: isAvailable
                "\"NAME\" TEXT," + // 7: name
                "\"GRANT_TYPE\" INTEGER," + // 8: grantType
                "\"TERMS_SHOW_TEXT\" TEXT," + // 9: termsShowText
                "\"TERM_DAYS\" INTEGER," + // 10: termDays
                "\"LEVEL\" INTEGER," + // 11: level
                "\"MEMBER_COUNT\" INTEGER," + // 12: memberCount
                "\"VALID\" INTEGER," + // 13: valid
                "\"STATE\" INTEGER," + // 14: state
                "\"TERM_TYPE\" INTEGER," + // 15: termType
                "\"TERM_TO_CARD_ID\" INTEGER," + // 16: termToCardId
                "\"TERM_END_AT\" INTEGER," + // 17: termEndAt
                "\"TERM_START_AT\" INTEGER," + // 18: termStartAt
                "\"IS_SYNC_WEIXIN\" INTEGER," + // 19: isSyncWeixin
                "\"SERVICE_PHONE\" TEXT," + // 20: servicePhone
                "\"COLOR_CODE\" TEXT," + // 21: colorCode
                "\"COVER_URL\" TEXT," + // 22: coverUrl
                "\"IS_ALLOW_SHARE\" INTEGER," + // 23: isAllowShare
                "\"ACTIVATION_CONDITION\" TEXT," + // 24: activationCondition
                "\"TERM_TO_CARD_NAME\" TEXT," + // 25: termToCardName
                "\"RIGHTS\" TEXT," + // 26: rights
                "\"GRANT_CONDITION\" TEXT," + // 27: grantCondition
                "\"DETAIL\" TEXT," + // 28: detail
                "\"TAKE_URL\" TEXT," + // 29: takeUrl
                "\"CREATED_AT\" INTEGER);"); // 30: createdAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail; with true,
        // that case does nothing. Either way, every stored member card row is gone afterwards.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEMBER_CARD\"";
        db.execSQL(sql);
    }

    /**
     * Copies the entity's 31 fields into an insert or update statement through greenDAO's
     * DatabaseStatement wrapper, one parameter per column in createTable order.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MemberCard entity) {
        // Statements are reused across entities, so all bindings are reset to NULL first. Each
        // field below is bound only when non-null, so a null field reaches its column as SQL NULL
        // rather than as a value left over from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL; on insert SQLite then picks the next rowid for
            // _id, which updateKeyAfterInsert copies back into the entity.
            stmt.bindLong(1, id);
        }
 
        Long cardId = entity.getCardId();
        if (cardId != null) {
            // Bind indexes are 1-based, so each one is the property ordinal plus one.
            stmt.bindLong(2, cardId);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            // String fields use bindString; an empty string is still bound as text, and only null
            // becomes SQL NULL.
            stmt.bindString(3, bid);
        }
 
        String cardAlias = entity.getCardAlias();
        if (cardAlias != null) {
            stmt.bindString(4, cardAlias);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(5, desc);
        }
 
        Integer isNeedActivate = entity.getIsNeedActivate();
        if (isNeedActivate != null) {
            // Integer values are widened to long here; SQLite stores them as INTEGER either way.
            stmt.bindLong(6, isNeedActivate);
        }
 
        Integer isAvailable = entity.getIsAvailable();
        if (isAvailable != null) {
            stmt.bindLong(7, isAvailable);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
 
        Integer grantType = entity.getGrantType();
        if (grantType != null) {
            stmt.bindLong(9, grantType);
        }
 
        String termsShowText = entity.getTermsShowText();
        if (termsShowText != null) {
            stmt.bindString(10, termsShowText);
        }
 
        Integer termDays = entity.getTermDays();
        if (termDays != null) {
            stmt.bindLong(11, termDays);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(12, level);
        }
 
        Integer memberCount = entity.getMemberCount();
        if (memberCount != null) {
            stmt.bindLong(13, memberCount);
        }
 
        Integer valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(14, valid);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(15, state);
        }
 
        Integer termType = entity.getTermType();
        if (termType != null) {
            stmt.bindLong(16, termType);
        }
 
        Long termToCardId = entity.getTermToCardId();
        if (termToCardId != null) {
            // Long fields bind without any conversion, so the value is stored unchanged.
            stmt.bindLong(17, termToCardId);
        }
 
        Long termEndAt = entity.getTermEndAt();
        if (termEndAt != null) {
            stmt.bindLong(18, termEndAt);
        }
 
        Long termStartAt = entity.getTermStartAt();
        if (termStartAt != null) {
            stmt.bindLong(19, termStartAt);
        }
 
        Integer isSyncWeixin = entity.getIsSyncWeixin();
        if (isSyncWeixin != null) {
            stmt.bindLong(20, isSyncWeixin);
        }
 
        String servicePhone = entity.getServicePhone();
        if (servicePhone != null) {
            stmt.bindString(21, servicePhone);
        }
 
        String colorCode = entity.getColorCode();
        if (colorCode != null) {
            stmt.bindString(22, colorCode);
        }
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(23, coverUrl);
        }
 
        Integer isAllowShare = entity.getIsAllowShare();
        if (isAllowShare != null) {
            stmt.bindLong(24, isAllowShare);
        }
 
        String activationCondition = entity.getActivationCondition();
        if (activationCondition != null) {
            stmt.bindString(25, activationCondition);
        }
 
        String termToCardName = entity.getTermToCardName();
        if (termToCardName != null) {
            stmt.bindString(26, termToCardName);
        }
 
        String rights = entity.getRights();
        if (rights != null) {
            stmt.bindString(27, rights);
        }
 
        String grantCondition = entity.getGrantCondition();
        if (grantCondition != null) {
            stmt.bindString(28, grantCondition);
        }
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(29, detail);
        }
 
        String takeUrl = entity.getTakeUrl();
        if (takeUrl != null) {
            stmt.bindString(30, takeUrl);
        }
 
        Long createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            // Index 31 is the last of 31 placeholders; the statement must have exactly that many
            // parameters, in the same order as createTable.
            stmt.bindLong(31, createdAt);
        }
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but for a raw Android
     * SQLiteStatement. AbstractDao picks one overload or the other depending on the kind of
     * statement it holds, so the two bodies must stay identical, position for position.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MemberCard entity) {
        // The bindings are cleared for the same reason as in the other overload: without the
        // reset, a null field would inherit the previous entity's value at that position.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long cardId = entity.getCardId();
        if (cardId != null) {
            stmt.bindLong(2, cardId);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(3, bid);
        }
 
        String cardAlias = entity.getCardAlias();
        if (cardAlias != null) {
            stmt.bindString(4, cardAlias);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(5, desc);
        }
 
        Integer isNeedActivate = entity.getIsNeedActivate();
        if (isNeedActivate != null) {
            stmt.bindLong(6, isNeedActivate);
        }
 
        Integer isAvailable = entity.getIsAvailable();
        if (isAvailable != null) {
            stmt.bindLong(7, isAvailable);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
 
        Integer grantType = entity.getGrantType();
        if (grantType != null) {
            stmt.bindLong(9, grantType);
        }
 
        String termsShowText = entity.getTermsShowText();
        if (termsShowText != null) {
            stmt.bindString(10, termsShowText);
        }
 
        Integer termDays = entity.getTermDays();
        if (termDays != null) {
            stmt.bindLong(11, termDays);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(12, level);
        }
 
        Integer memberCount = entity.getMemberCount();
        if (memberCount != null) {
            stmt.bindLong(13, memberCount);
        }
 
        Integer valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(14, valid);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(15, state);
        }
 
        Integer termType = entity.getTermType();
        if (termType != null) {
            stmt.bindLong(16, termType);
        }
 
        Long termToCardId = entity.getTermToCardId();
        if (termToCardId != null) {
            stmt.bindLong(17, termToCardId);
        }
 
        Long termEndAt = entity.getTermEndAt();
        if (termEndAt != null) {
            stmt.bindLong(18, termEndAt);
        }
 
        Long termStartAt = entity.getTermStartAt();
        if (termStartAt != null) {
            stmt.bindLong(19, termStartAt);
        }
 
        Integer isSyncWeixin = entity.getIsSyncWeixin();
        if (isSyncWeixin != null) {
            stmt.bindLong(20, isSyncWeixin);
        }
 
        String servicePhone = entity.getServicePhone();
        if (servicePhone != null) {
            stmt.bindString(21, servicePhone);
        }
 
        String colorCode = entity.getColorCode();
        if (colorCode != null) {
            stmt.bindString(22, colorCode);
        }
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(23, coverUrl);
        }
 
        Integer isAllowShare = entity.getIsAllowShare();
        if (isAllowShare != null) {
            stmt.bindLong(24, isAllowShare);
        }
 
        String activationCondition = entity.getActivationCondition();
        if (activationCondition != null) {
            stmt.bindString(25, activationCondition);
        }
 
        String termToCardName = entity.getTermToCardName();
        if (termToCardName != null) {
            stmt.bindString(26, termToCardName);
        }
 
        String rights = entity.getRights();
        if (rights != null) {
            stmt.bindString(27, rights);
        }
 
        String grantCondition = entity.getGrantCondition();
        if (grantCondition != null) {
            stmt.bindString(28, grantCondition);
        }
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(29, detail);
        }
 
        String takeUrl = entity.getTakeUrl();
        if (takeUrl != null) {
            stmt.bindString(30, takeUrl);
        }
 
        Long createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(31, createdAt);
        }
    }

    /**
     * Reads only the primary key from column offset + 0. isNull is checked first because getLong
     * has no way to report a missing value; a NULL _id therefore yields null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MemberCard readEntity(Cursor cursor, int offset) {
        // Builds a new entity with one constructor call whose arguments follow column order. Here
        // offset is where this entity's first column sits in the cursor row: with offset 5, for
        // example, name (ordinal 7) is read from index 12. Each column is null-checked before it
        // is read, so NULL columns come back as null fields.
        MemberCard entity = new MemberCard( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // cardId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cardAlias
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // desc
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // isNeedActivate
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // isAvailable
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // name
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // grantType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // termsShowText
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // termDays
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // level
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // memberCount
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // valid
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // state
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // termType
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // termToCardId
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // termEndAt
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // termStartAt
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // isSyncWeixin
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // servicePhone
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // colorCode
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // coverUrl
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // isAllowShare
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // activationCondition
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // termToCardName
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // rights
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // grantCondition
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // detail
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // takeUrl
            cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30) // createdAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MemberCard entity, int offset) {
        // Refills an existing entity in place from the same column layout. Every setter is called,
        // with null where the column is NULL, so no field keeps a value it held before the read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCardId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setBid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCardAlias(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsNeedActivate(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIsAvailable(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGrantType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setTermsShowText(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTermDays(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setLevel(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setMemberCount(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setValid(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setState(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setTermType(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setTermToCardId(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setTermEndAt(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setTermStartAt(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setIsSyncWeixin(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setServicePhone(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setColorCode(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCoverUrl(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setIsAllowShare(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setActivationCondition(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setTermToCardName(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setRights(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setGrantCondition(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setDetail(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setTakeUrl(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setCreatedAt(cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MemberCard entity, long rowId) {
        // Called after an insert with the rowid SQLite assigned; writing it into the entity makes
        // hasKey true, so later updates and deletes on this object address the new row. For
        // example, inserting with a null id when the largest rowid ever used is 41 yields rowId
        // 42, which is stored as id 42 and returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MemberCard entity) {
        // A null entity yields a null key instead of a dereference.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MemberCard entity) {
        // An entity counts as keyed exactly when its id is non-null, so one that was never
        // inserted, or was built with a null id, has no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that MemberCard objects may be changed after creation,
        // which updateKeyAfterInsert and the setter-based readEntity both do.
        return true;
    }
    

}
