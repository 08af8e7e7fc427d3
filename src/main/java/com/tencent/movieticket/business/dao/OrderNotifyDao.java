/*
 * Maps OrderNotify objects to rows of the ORDER_NOTIFY table for greenDAO's AbstractDao, which
 * calls these overrides to read rows, bind insert and update statements and extract keys. Each of
 * the sixteen fields has one column, and its position is used in three places: the Properties
 * ordinal, the cursor offset in both readEntity methods, and the bind index in bindValues, which
 * is the ordinal plus one. cdKey is the text primary key, so rows are found by the cd key string
 * rather than by SQLite's row id. Values are written exactly as the entity holds them, so CD_KEY,
 * USER_ID, QRCODE_URL and PHONE hold ciphertext only if OrderNotify.encrypt() ran before the
 * write.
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
 * DAO for table ORDER_NOTIFY.
*/
public class OrderNotifyDao extends AbstractDao<OrderNotify, String> {

    /**
     * Must match the table name written into createTable's SQL.
     */
    public static final String TABLENAME = "ORDER_NOTIFY";

    /**
     * Properties of entity OrderNotify.<br/>
     * Can be used for QueryBuilder and for referencing column names.<br/>
     * Useful for sorting and filtering.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make cdKey the primary key. Each ordinal here is that
         * column's cursor offset and one less than its bind index, so adding or reordering a
         * property means changing readEntity, bindValues and createTable in step.
         */
        public final static Property cdKey = new Property(0, String.class, "cdKey", true, "CD_KEY");
        public final static Property userId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property movieName = new Property(2, String.class, "movieName", false, "MOVIE_NAME");
        public final static Property cinemaName = new Property(3, String.class, "cinemaName", false, "CINEMA_NAME");
        public final static Property expiredTime = new Property(4, Long.class, "expiredTime", false, "EXPIRED_TIME");
        public final static Property qrCodeUrl = new Property(5, String.class, "QRCodeUrl", false, "QRCODE_URL");
        public final static Property status = new Property(6, String.class, "status", false, "STATUS");
        public final static Property phone = new Property(7, String.class, "phone", false, "PHONE");
        public final static Property movieLong = new Property(8, Integer.class, "movieLong", false, "MOVIE_LONG");
        public final static Property movieId = new Property(9, String.class, "movieId", false, "MOVIE_ID");
        public final static Property shareUrl = new Property(10, String.class, "shareUrl", false, "SHARE_URL");
        public final static Property posterUrl = new Property(11, String.class, "posterUrl", false, "POSTER_URL");
        public final static Property imageUrl = new Property(12, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property seats = new Property(13, String.class, "seats", false, "SEATS");
        public final static Property hallName = new Property(14, String.class, "hallName", false, "HALL_NAME");
        public final static Property orderId = new Property(15, String.class, "orderId", false, "ORDER_ID");
    };


    public OrderNotifyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'ORDER_NOTIFY'
        // (...), so running it on a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CD_KEY and USER_ID are the only NOT NULL columns; EXPIRED_TIME and MOVIE_LONG are
        // INTEGER to match the Long and Integer fields, and all others are TEXT.
        String sql="CREATE TABLE " + constraint + "'ORDER_NOTIFY' (" +
                "'CD_KEY' TEXT PRIMARY KEY NOT NULL ," +
                "'USER_ID' TEXT NOT NULL ," +
                "'MOVIE_NAME' TEXT," +
                "'CINEMA_NAME' TEXT," +
                "'EXPIRED_TIME' INTEGER," +
                "'QRCODE_URL' TEXT," +
                "'STATUS' TEXT," +
                "'PHONE' TEXT," +
                "'MOVIE_LONG' INTEGER," +
                "'MOVIE_ID' TEXT," +
                "'SHARE_URL' TEXT," +
                "'POSTER_URL' TEXT," +
                "'IMAGE_URL' TEXT," +
                "'SEATS' TEXT," +
                "'HALL_NAME' TEXT," +
                "'ORDER_ID' TEXT);";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db,sql);
        }
    }

    /**
     * Reads the primary key from the first column of this entity's block, which starts at offset;
     * a NULL key gives null.
     */
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * offset lets the entity's sixteen columns start anywhere in the cursor row. For example, at
     * offset 3 cdKey is read from column 3 and orderId from column 18. userId is read without a
     * NULL check because USER_ID is NOT NULL, and numeric columns are boxed so that NULL stays
     * null rather than becoming 0.
     */
    public OrderNotify readEntity(Cursor cursor, int offset) {
        OrderNotify entity = new OrderNotify( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // cdKey
                cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // movieName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cinemaName
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // expiredTime
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // QRCodeUrl
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // status
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // phone
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // movieLong
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // movieId
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // shareUrl
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // posterUrl
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // imageUrl
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // seats
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // hallName
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // orderId
        );
        return entity;
    }

    /**
     * Delegates to readKey with the same cursor and offset.
     */
    public String c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    /**
     * Delegates to readEntity(Cursor, int) and returns the new entity it builds.
     */
    public OrderNotify d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    /** Fills an existing entity from the row, in the column order of readEntity. */
    @Override
    protected void readEntity(Cursor cursor, OrderNotify entity, int offset) {
        // Every field is overwritten, cdKey included, so the entity ends up equal to a freshly
        // read one; unlike the constructor path, userId here is checked for NULL.
        entity.setCdKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMovieName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCinemaName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExpiredTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setQRCodeUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPhone(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMovieLong(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setMovieId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setShareUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPosterUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setImageUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSeats(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setHallName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setOrderId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    @Override
    protected String getKey(OrderNotify entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getCdKey() : null;
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, OrderNotify entity) {
        // The compiled statement is reused across entities, so bindings are cleared first. A null
        // field below is then simply left unbound, which SQLite treats as NULL, instead of
        // carrying the previous entity's value.
        stmt.clearBindings();

        String cdKey = entity.getCdKey();
        if (cdKey != null) {
            stmt.bindString(1, cdKey);
        }
        // userId is bound without a null check, matching the NOT NULL column; Android's bindString
        // throws IllegalArgumentException when given null, so a null userId fails the write.
        stmt.bindString(2, entity.getUserId());

        String movieName = entity.getMovieName();
        if (movieName != null) {
            stmt.bindString(3, movieName);
        }

        String cinemaName = entity.getCinemaName();
        if (cinemaName != null) {
            stmt.bindString(4, cinemaName);
        }

        Long expiredTime = entity.getExpiredTime();
        if (expiredTime != null) {
            stmt.bindLong(5, expiredTime);
        }

        String qrCodeUrl = entity.getQRCodeUrl();
        if (qrCodeUrl != null) {
            stmt.bindString(6, qrCodeUrl);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(7, status);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(8, phone);
        }

        Integer movieLong = entity.getMovieLong();
        if (movieLong != null) {
            // The Integer is unboxed and widened to long for bindLong, matching the INTEGER
            // column.
            stmt.bindLong(9, movieLong);
        }

        String movieId = entity.getMovieId();
        if (movieId != null) {
            stmt.bindString(10, movieId);
        }

        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(11, shareUrl);
        }

        String posterUrl = entity.getPosterUrl();
        if (posterUrl != null) {
            stmt.bindString(12, posterUrl);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(13, imageUrl);
        }

        String seats = entity.getSeats();
        if (seats != null) {
            stmt.bindString(14, seats);
        }

        String hallName = entity.getHallName();
        if (hallName != null) {
            stmt.bindString(15, hallName);
        }

        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(16, orderId);
        }
    }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(OrderNotify entity, long rowId) {
        // The key is the entity's own cdKey text, so the SQLite rowId from the insert is not used
        // and the entity is left unchanged.
        return entity.getCdKey();
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
