/*
 * Maps SearchHistory entries to the two-column SEARCH_HISTORY table for greenDAO's AbstractDao,
 * using the search text itself as the primary key. Position 0 is content and position 1 is
 * lasttime, both in the Properties ordinals and in the cursor offsets, and bind indexes are those
 * positions plus one.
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
 * DAO for table SEARCH_HISTORY.
 */
public class SearchHistoryDao extends AbstractDao<SearchHistory, String> {

    public static final String TABLENAME = "SEARCH_HISTORY";

    /**
     * Properties of entity SearchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.<br/>
     * Useful for sorting and filtering.
     */
    public static class Properties {
        public final static Property content = new Property(0, String.class, "content", true, "CONTENT");
        /**
         * lasttime is a primitive long, so its column is NOT NULL and it is read and bound without
         * any null handling.
         */
        public final static Property lasttime = new Property(1, long.class, "lasttime", false, "LASTTIME");
    }


    public SearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // As in OrderNotifyDao, ifNotExists adds IF NOT EXISTS, so the call does nothing when the
        // table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        String sql = "CREATE TABLE " + constraint + "'SEARCH_HISTORY' (" +
                "'CONTENT' TEXT PRIMARY KEY NOT NULL ," +
                "'LASTTIME' INTEGER NOT NULL );";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
    }

    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * The entity's two columns start at offset; content may come back null, while lasttime is read
     * straight with getLong because its column cannot be NULL.
     */
    public SearchHistory readEntity(Cursor cursor, int offset) {
        SearchHistory entity = new SearchHistory( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // content
                cursor.getLong(offset + 1) // lasttime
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
     * Delegates to readEntity(Cursor, int) and returns the new entity.
     */
    public SearchHistory d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    /**
     * @inheritdoc
     */
    /** Fills an existing entity from the row. */
    @Override
    protected void readEntity(Cursor cursor, SearchHistory entity, int offset) {
        entity.setContent(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLasttime(cursor.getLong(offset + 1));
    }

    @Override
    protected String getKey(SearchHistory entity) {
        return entity != null ? entity.getContent() : null;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SearchHistory entity) {
        // Clearing first keeps a null content from reusing the previous entity's bound key;
        // lasttime is always bound, since a primitive cannot be null.
        stmt.clearBindings();

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(1, content);
        }
        stmt.bindLong(2, entity.getLasttime());
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(SearchHistory entity, long rowId) {
        // The key is the content text, so the rowId from the insert is ignored.
        return entity.getContent();
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
