/*
 * Holds one DAO per entity for a database and identity scope. The constructor clones each config
 * registered by DaoMaster, so this session's identity cache is its own. It builds the three DAOs
 * from those clones and registers each against its entity class, so generic session calls reach
 * the right DAO. Order and show-order DAOs have getters, and the search-history DAO is used only
 * through that registration.
 */
package com.tencent.movieticket.business.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig orderNotifyConfig;
    private final DaoConfig showOrderNotifyConfig;
    private final DaoConfig searchHistoryConfig;

    private final OrderNotifyDao orderNotifyDao;
    private final ShowOrderNotifyDao showOrderNotifyDao;
    private final SearchHistoryDao searchHistoryDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // A class missing from the map gives null and a NullPointerException here, so DaoMaster
        // must have registered all three.
        orderNotifyConfig = daoConfigMap.get(OrderNotifyDao.class).clone();
        orderNotifyConfig.initIdentityScope(type);

        showOrderNotifyConfig = daoConfigMap.get(ShowOrderNotifyDao.class).clone();
        showOrderNotifyConfig.initIdentityScope(type);

        searchHistoryConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryConfig.initIdentityScope(type);

        // DAOs are built after initIdentityScope so that each one uses the scope set on its cloned
        // config.
        orderNotifyDao = new OrderNotifyDao(orderNotifyConfig, this);
        showOrderNotifyDao = new ShowOrderNotifyDao(showOrderNotifyConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryConfig, this);

        // Maps the entity class to its DAO for the session's generic insert, load and delete
        // methods.
        registerDao(OrderNotify.class, orderNotifyDao);
        registerDao(ShowOrderNotify.class, showOrderNotifyDao);
        registerDao(SearchHistory.class, searchHistoryDao);
    }

    public OrderNotifyDao getOrderNotifyDao() {
        return orderNotifyDao;
    }

    public ShowOrderNotifyDao getShowOrderNotifyDao() {
        return showOrderNotifyDao;
    }
}
