/*
 * The greenDAO entry point for a database at schema version 1005 with three entity tables. The
 * constructor registers the three DAO classes so that their configs fill daoConfigMap. newSession
 * passes that map to each DaoSession it creates. OpenHelper creates all three tables when the
 * database file is first made.
 */
package com.tencent.movieticket.business.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1005;

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(OrderNotifyDao.class);
        registerDaoClass(ShowOrderNotifyDao.class);
        registerDaoClass(SearchHistoryDao.class);
    }

    /**
     * With ifNotExists false, an existing table makes the create statement fail.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        OrderNotifyDao.createTable(db, ifNotExists);
        ShowOrderNotifyDao.createTable(db, ifNotExists);
        SearchHistoryDao.createTable(db, ifNotExists);
    }


    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only for a new database, so plain CREATE TABLE statements are enough.
            createAllTables(db, false);
        }
    }

    public DaoSession newSession() {
        // The default session uses Session identity scope, which caches loaded entities for that
        // session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
