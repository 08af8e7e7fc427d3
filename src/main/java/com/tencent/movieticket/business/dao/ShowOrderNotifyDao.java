/*
 * Stores ShowOrderNotify entities as rows of the SHOW_ORDER_NOTIFY table through greenDAO, keyed
 * by the text value in column 0. createTable builds the 16-column schema. bindValues writes an
 * entity into a prepared statement by 1-based position. The two readEntity methods and readKey
 * read a cursor row back by 0-based position from a given offset. Column order is the contract
 * shared by all of them: bind position i, cursor index offset+i-1, Properties index i-1 and the
 * i-th column in CREATE TABLE must all name the same column, so a column is added or moved in all
 * four places at once.
 */
package com.tencent.movieticket.business.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The key type is String, so a row is identified by the value from getCdKey and not by the SQLite
 * rowid.
 */
public class ShowOrderNotifyDao extends AbstractDao<ShowOrderNotify, String> {

    /**
     * Must match the quoted table name in createTable.
     */
    public static final String TABLENAME = "SHOW_ORDER_NOTIFY";

    /**
     * Properties of entity ShowOrderNotify.<br>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the cursor index the readers use, and the fourth marks the primary
         * key; only orderNo sets it to true.
         */
        public final static Property orderNo = new Property(0, String.class, "orderNo", true, "ORDER_NO");
        public final static Property itemTitle = new Property(1, String.class, "itemTitle", false, "ITEM_TITLE");
        public final static Property areaName = new Property(2, String.class, "areaName", false, "AREA_NAME");
        public final static Property venueName = new Property(3, String.class, "venueName", false, "VENUE_NAME");
        public final static Property expiredTime = new Property(4, Long.class, "expiredTime", false, "EXPIRED_TIME");
        public final static Property certName = new Property(5, String.class, "certName", false, "CERT_NAME");
        public final static Property certNo = new Property(6, String.class, "certNo", false, "CERT_NO");
        public final static Property hasCertNo = new Property(7, Long.class, "hasCertNo", false, "HAS_CERT_NO");
        public final static Property phone = new Property(8, String.class, "phone", false, "PHONE");
        public final static Property orderPwd = new Property(9, String.class, "orderPwd", false, "ORDER_PWD");
        public final static Property deliveryMethod = new Property(10, String.class, "deliveryMethod", false, "DELIVERY_METHOD");
        public final static Property status = new Property(11, String.class, "status", false, "STATUS");
        public final static Property seatName = new Property(12, String.class, "seatName", false, "SEAT_NAME");
        public final static Property qrcodeUrl = new Property(13, String.class, "QRCodeUrl", false, "QRCODE_URL");
        public final static Property userId = new Property(14, String.class, "userId", false, "USER_ID");
        public final static Property qrcodeNum = new Property(15, Long.class, "qrcodeNum", false, "QRCODE_NUM");
    }


    /**
     * The config carries the table and column metadata, and the session is handed to AbstractDao
     * unchanged.
     */
    public ShowOrderNotifyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, the statement becomes a no-op on a database that already has the
        // table; without it, CREATE TABLE fails there.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        String str = "CREATE TABLE " + constraint + "'SHOW_ORDER_NOTIFY' (" +
                "'ORDER_NO' TEXT PRIMARY KEY NOT NULL ," + // 0: orderNo
                "'ITEM_TITLE' TEXT," + // 1: itemTitle
                "'AREA_NAME' TEXT," + // 2: areaName
                "'VENUE_NAME' TEXT," + // 3: venueName
                "'EXPIRED_TIME' INTEGER," + // 4: expiredTime
                "'CERT_NAME' TEXT," + // 5: certName
                "'CERT_NO' TEXT," + // 6: certNo
                "'HAS_CERT_NO' INTEGER," + // 7: hasCertNo
                "'PHONE' TEXT," + // 8: phone
                "'ORDER_PWD' TEXT," + // 9: orderPwd
                "'DELIVERY_METHOD' TEXT," + // 10: deliveryMethod
                "'STATUS' TEXT," + // 11: status
                "'SEAT_NAME' TEXT," + // 12: seatName
                "'QRCODE_URL' TEXT," + // 13: QRCodeUrl
                "'USER_ID' TEXT NOT NULL ," + // 14: userId
                "'QRCODE_NUM' INTEGER);"; // 15: qrcodeNum
        // db is declared as SQLiteDatabase, so any non-null db takes the else branch and runs the
        // SQL through NBSSQLiteInstrumentation.execSQL.
        if(!(db instanceof SQLiteDatabase)){
        	db.execSQL(str);
        }else{
        	NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db, str);
        }
    }

    /** Fills an existing entity from the row, in the column order of readEntity. */
    @Override
    protected void readEntity(Cursor cursor, ShowOrderNotify entity, int offset) {
        // Every column is guarded by isNull, so a NULL becomes null in the entity instead of an
        // empty or zero value from getString or getLong.
        entity.setCdKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMovieName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCinemaName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExpiredTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setQrCodeUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMovieLong(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setPhone(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMovieId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setShareUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPosterUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setImageUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSeats(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setHallName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setShowTime(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
    }

    @Override
    protected String getKey(ShowOrderNotify entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getCdKey() : null;
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ShowOrderNotify entity) {
        // Null fields below are skipped rather than bound, so without clearing, a value left over
        // from the previous entity bound to this reused statement would be written into that
        // column; cleared parameters are stored as NULL.
        stmt.clearBindings();
 
        // Position 1 is the ORDER_NO primary key column, which is NOT NULL, so an entity without
        // getCdKey fails on insert.
        String orderNo = entity.getCdKey();
        if (orderNo != null) {
            stmt.bindString(1, orderNo);
        }
 
        String itemTitle = entity.getUserId();
        if (itemTitle != null) {
            stmt.bindString(2, itemTitle);
        }
 
        String areaName = entity.getMovieName();
        if (areaName != null) {
            stmt.bindString(3, areaName);
        }
 
        String venueName = entity.getCinemaName();
        if (venueName != null) {
            stmt.bindString(4, venueName);
        }
 
        // The null check comes before bindLong because bindLong takes a primitive long, and
        // unboxing a null Long would throw NullPointerException.
        Long expiredTime = entity.getExpiredTime();
        if (expiredTime != null) {
            stmt.bindLong(5, expiredTime);
        }
 
        String certName = entity.getQrCodeUrl();
        if (certName != null) {
            stmt.bindString(6, certName);
        }
 
        String certNo = entity.getStatus();
        if (certNo != null) {
            stmt.bindString(7, certNo);
        }
 
        Long hasCertNo = entity.getMovieLong();
        if (hasCertNo != null) {
            stmt.bindLong(8, hasCertNo);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(9, phone);
        }
 
        String orderPwd = entity.getMovieId();
        if (orderPwd != null) {
            stmt.bindString(10, orderPwd);
        }
 
        String deliveryMethod = entity.getShareUrl();
        if (deliveryMethod != null) {
            stmt.bindString(11, deliveryMethod);
        }
 
        String status = entity.getPosterUrl();
        if (status != null) {
            stmt.bindString(12, status);
        }
 
        String seatName = entity.getImageUrl();
        if (seatName != null) {
            stmt.bindString(13, seatName);
        }
 
        String QRCodeUrl = entity.getSeats();
        if (QRCodeUrl != null) {
            stmt.bindString(14, QRCodeUrl);
        }
        // This position has no null check because column 15 (USER_ID) is NOT NULL; getHallName
        // must be non-null, since Android's bindString throws IllegalArgumentException for a null
        // value.
        stmt.bindString(15, entity.getHallName());
 
        Long qrcodeNum = entity.getShowTime();
        if (qrcodeNum != null) {
            stmt.bindLong(16, qrcodeNum);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only column 0 at the given offset, which is the primary key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ShowOrderNotify readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its constructor in column order. Index offset+14 is read
        // without an isNull guard because that column is declared NOT NULL.
        ShowOrderNotify entity = new ShowOrderNotify( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // orderNo
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // itemTitle
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // areaName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // venueName
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // expiredTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // certName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // certNo
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // hasCertNo
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // phone
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // orderPwd
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // deliveryMethod
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // status
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // seatName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // QRCodeUrl
            cursor.getString(offset + 14), // userId
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15) // qrcodeNum
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ShowOrderNotify entity, long rowId) {
        // rowId is not used, because the key is the text value already on the entity rather than
        // the SQLite rowid.
        return entity.getCdKey();
    }
    
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh this entity's fields in place from a cursor row
        // through the protected readEntity.
        return true;
    }
    
}
