/*
 * A lazily created singleton that opens the "wx.db" database through greenDAO and stores the
 * logged-in user's order and show-order reminders. The save methods stamp each record with user
 * fields and status "1" and call encrypt(). They then insert or replace the whole list in one
 * transaction. The load methods first prune old rows when the table holds more than ten, then
 * query by the encrypted user id, sort by expiry and decrypt the results. Save and load need a
 * logged-in user and report any failure as false or null instead of throwing.
 */
package com.tencent.movieticket.business.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.movieticket.AppCore;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class DaoHelper {
    /**
     * Assigned once inside the synchronized getInstance, together with master and session.
     */
    private static DaoHelper instance;
    private DaoMaster master;
    private DaoSession session;

    /**
     * Pruning runs only when a table holds more than this many rows.
     */
    private static int maxStoredCount = 10;
    /**
     * 30 minutes is 1,800,000 ms. oneHour is 3,600,000 ms and twoHours is 7,200,000 ms.
     */
    private static final Long thirtyMinutes = 1000 * 60 * 30L;
    private static final Long oneHour = thirtyMinutes * 2;
    private static final Long twoHours = oneHour * 2;

    private DaoHelper() {
    }

    /**
     * Synchronized so that concurrent first calls cannot open the database twice. The first
     * getWritableDatabase call creates the tables through DaoMaster.OpenHelper.onCreate when the
     * file is new.
     */
    public synchronized static DaoHelper getInstance() {
        if (instance == null) {
            instance = new DaoHelper();
            DaoMaster.OpenHelper helper = new WYOpenHelper(AppCore.getAppContext(), "wx.db", null);
            instance.master = new DaoMaster(helper.getWritableDatabase());
            instance.session = instance.master.newSession();
        }
        return instance;
    }

    /**
     * 清除过期或超出数量的数据
     */
    private void cleanOldOrderNotifies() {
        try {
            OrderNotifyDao dao = session.getOrderNotifyDao();
            // These flags are static, so they turn on SQL logging for every query builder in the
            // process.
            QueryBuilder.LOG_SQL = true;//设置日志
            QueryBuilder.LOG_VALUES = true;//设置日志
            QueryBuilder<OrderNotify> query = dao.queryBuilder();

            Long now = System.currentTimeMillis();

            // The count covers all rows of every user. With 11 rows it deletes those whose expiry
            // is more than 30 minutes past; with 10 rows it deletes nothing.
            boolean over30MinsDeleted = query.buildCount().count() > maxStoredCount;
            if (over30MinsDeleted) {
                query.where(OrderNotifyDao.Properties.expiredTime.lt(now - thirtyMinutes))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 清除过期或超出数量的数据
     */
    private void cleanOldShowOrderNotifies() {
        // Same pruning rule as cleanOldOrderNotifies, applied to the show-order table. Errors are
        // ignored so that a failed prune does not block the load that follows.
        try {
            ShowOrderNotifyDao dao = session.getShowOrderNotifyDao();
            QueryBuilder.LOG_SQL = true;//设置日志
            QueryBuilder.LOG_VALUES = true;//设置日志
            QueryBuilder<ShowOrderNotify> query = dao.queryBuilder();

            Long now = System.currentTimeMillis();

            boolean over30MinsDeleted = query.buildCount().count() > maxStoredCount;
            if (over30MinsDeleted) {
                query.where(ShowOrderNotifyDao.Properties.expiredTime.lt(now - thirtyMinutes))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Deletes every order reminder row whose orderId column equals the argument, for any user.
     * Unlike the other public methods, this one lets exceptions propagate.
     */
    public void deleteByOrderId(String orderId) {
        OrderNotifyDao dao = session.getOrderNotifyDao();
        QueryBuilder.LOG_SQL = true;//设置日志
        QueryBuilder.LOG_VALUES = true;//设置日志
        QueryBuilder<OrderNotify> query = dao.queryBuilder();
        query.where(OrderNotifyDao.Properties.orderId.eq(orderId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public boolean saveOrderNotifies(List<OrderNotify> notifyInfos) {
        boolean ret = false;
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        // A null user or null list returns false without touching the database. An empty list
        // still returns true.
        if (userInfo != null && notifyInfos != null) {
            try {
                OrderNotifyDao dao = session.getOrderNotifyDao();
                for (OrderNotify notify : notifyInfos) {
                    // User id, status and phone are set on each record before encrypt() runs on
                    // it. An exception anywhere leaves ret false.
                    notify.setUserId(userInfo.getUID());
                    notify.setStatus("1");
                    notify.setPhone(userInfo.getMobileNo());
                    notify.encrypt();
                }
                dao.insertOrReplaceInTx(notifyInfos);
                ret = true;
            } catch (Exception e) {
            }
        }
        return ret;

    }

    public List<OrderNotify> loadOrderNotifies() {
        try {
            WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
            // Returns null when there is no user or uid, when the encrypted uid is empty, or when
            // any step throws.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getUID())) {
                cleanOldOrderNotifies();

                Long now = System.currentTimeMillis();
                OrderNotifyDao dao = session.getOrderNotifyDao();
                // The userId column is compared with the encryptStr form of the uid, not with the
                // plain value.
                String uid = OrderNotify.encryptStr(userInfo.getUID());
                if (!TextUtils.isEmpty(uid)) {
                    // Keeps only reminders whose expiry falls strictly between now minus 30
                    // minutes and now plus one hour, earliest first. At 10:00 that means after
                    // 9:30 and before 11:00.
                    List<OrderNotify> orderNotifyList = dao.queryBuilder()
                            .where(OrderNotifyDao.Properties.userId.eq(uid),
                                    OrderNotifyDao.Properties.expiredTime.gt(now - thirtyMinutes),
                                    OrderNotifyDao.Properties.expiredTime.lt(now + oneHour))
                            .orderAsc(OrderNotifyDao.Properties.expiredTime)
                            .list();

                    // A decrypt error stops the loop but still returns the list, so entries from
                    // the failing one onward stay undecrypted.
                    try {
                        if (orderNotifyList != null) {
                            for (OrderNotify orderNotify : orderNotifyList) {
                                orderNotify.decrypt();
                            }
                        }
                    } catch (Exception e) {
                    }

                    return orderNotifyList;
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    public boolean saveShowOrderNotifies(List<ShowOrderNotify> notifyInfos) {
        boolean ret = false;
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo != null && notifyInfos != null) {
            try {
                ShowOrderNotifyDao dao = session.getShowOrderNotifyDao();
                for (ShowOrderNotify notify : notifyInfos) {
                    // The user's UID is written into hallName; no userId or phone is set here.
                    notify.setHallName(userInfo.getUID());
                    notify.setStatus("1");
                    notify.encrypt();
                }
                dao.insertOrReplaceInTx(notifyInfos);
                ret = true;
            } catch (Exception e) {
            }
        }
        return ret;

    }

    /**
     * Same steps as loadOrderNotifies but without the time window, so it returns all of the user's
     * rows that remain after pruning.
     */
    public List<OrderNotify> loadAllOrderNotifies() {
        try {
            WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getUID())) {
                cleanOldOrderNotifies();

                OrderNotifyDao dao = session.getOrderNotifyDao();
                String uid = OrderNotify.encryptStr(userInfo.getUID());
                if (!TextUtils.isEmpty(uid)) {
                    List<OrderNotify> orderNotifyList = dao.queryBuilder()
                            .where(OrderNotifyDao.Properties.userId.eq(uid))
                            .orderAsc(OrderNotifyDao.Properties.expiredTime)
                            .list();

                    try {
                        if (orderNotifyList != null) {
                            for (OrderNotify orderNotify : orderNotifyList) {
                                orderNotify.decrypt();
                            }
                        }
                    } catch (Exception e) {
                    }

                    return orderNotifyList;
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    public List<ShowOrderNotify> loadShowOrderNotifies() {
        try {
            WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getUID())) {
                cleanOldShowOrderNotifies();

                // The look-ahead here is two hours instead of one. At 10:00 it keeps expiries
                // after 9:30 and before 12:00.
                Long now = System.currentTimeMillis();
                ShowOrderNotifyDao dao = session.getShowOrderNotifyDao();
                String uid = ShowOrderNotify.encryptStr(userInfo.getUID());
                if (!TextUtils.isEmpty(uid)) {
                    List<ShowOrderNotify> notifyList = dao.queryBuilder()
                            .where(ShowOrderNotifyDao.Properties.userId.eq(uid),
                                    ShowOrderNotifyDao.Properties.expiredTime.gt(now - thirtyMinutes),
                                    ShowOrderNotifyDao.Properties.expiredTime.lt(now + twoHours))
                            .orderAsc(ShowOrderNotifyDao.Properties.expiredTime)
                            .list();

                    try {
                        if (notifyList != null) {
                            for (ShowOrderNotify notify : notifyList) {
                                notify.decrypt();
                            }
                        }
                    } catch (Exception e) {
                    }

                    return notifyList;
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Returns all of the user's show-order rows that remain after pruning, with no time window.
     */
    public List<ShowOrderNotify> loadAllShowOrderNotifies() {
        try {
            WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getUID())) {
                cleanOldShowOrderNotifies();

                ShowOrderNotifyDao dao = session.getShowOrderNotifyDao();
                String uid = ShowOrderNotify.encryptStr(userInfo.getUID());
                if (!TextUtils.isEmpty(uid)) {
                    List<ShowOrderNotify> notifyList = dao.queryBuilder()
                            .where(ShowOrderNotifyDao.Properties.userId.eq(uid))
                            .orderAsc(ShowOrderNotifyDao.Properties.expiredTime)
                            .list();

                    try {
                        if (notifyList != null) {
                            for (ShowOrderNotify notify : notifyList) {
                                notify.decrypt();
                            }
                        }
                    } catch (Exception e) {
                    }

                    return notifyList;
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Upgrading does nothing, so existing tables and rows are kept as they are when SCHEMA_VERSION
     * rises above the stored version.
     */
    public static class WYOpenHelper extends DaoMaster.OpenHelper {
        public WYOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
