package com.cyretia.pdfdoc.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds the DAOs of one DaoMaster session, in the form greenDAO's generator gives it.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig historyItemDaoConfig;

    private final HistoryItemDao historyItemDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        historyItemDaoConfig = daoConfigMap.get(HistoryItemDao.class).clone();
        historyItemDaoConfig.initIdentityScope(type);

        historyItemDao = new HistoryItemDao(historyItemDaoConfig, this);

        registerDao(HistoryItem.class, historyItemDao);
    }

    /** Empties the identity scope, so later loads read the rows afresh. */
    public void clear() {
        historyItemDaoConfig.clearIdentityScope();
    }

    public HistoryItemDao getHistoryItemDao() {
        return historyItemDao;
    }

}
